/*
 * Long-running background service that ties together battery monitoring, license checks, the task
 * scheduler, auto-update setup and PMAC state. runIntentInService takes a partial wake lock and
 * starts the service with an intent. onStartCommand forwards that intent through onStart to a
 * ServiceHandler on a dedicated HandlerThread, which calls handleIntent off the main thread and
 * then releases the wake lock. Bound clients get a ServiceBinder and call the battery accessors,
 * which delegate to the BatteryInfoManager built in onCreate. START_STICKY makes the system
 * restart the service after it is killed.
 */
package com.pelsavio.mobileutilities.optimizer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.au.AuLibPrepare;
import com.pelsavio.mobileutilities.optimizer.au.UpdateCheckScheduler;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryInfoManager;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryListener;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatterySample;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryLogWriter;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryTimeEstimate;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsScanManager;
import com.pelsavio.mobileutilities.optimizer.mode.MasiaInitializer;
import com.pelsavio.mobileutilities.optimizer.pmac.PmacManager;
import com.pelsavio.mobileutilities.optimizer.scheduler.TaskScheduler;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

import java.io.IOException;
import java.util.Calendar;

public class OptimizerService extends Service {
    private final static String TAG = LogTag.getTag(OptimizerService.class);

    private Looper looper;
    private ServiceHandler handler;
    private Binder binder = new ServiceBinder(this);
    private BatteryInfoManager batteryInfoManager = null;
    private AuLibPrepare autoUpdater = null;
    /**
     * Shared guard for both init methods. initHandlerThread only builds the thread while this is
     * false, and initAutoUpdateLibrary sets it to true, so onCreate must call initHandlerThread
     * first or the handler is never created.
     */
    private Boolean initialized = false;
    private MarsScanManager marsAlertManager;
    /**
     * Static because the lock is taken in runIntentInService, before any service instance exists,
     * and released in handleIntent. Every change to it happens under LOCK.
     */
    private static PowerManager.WakeLock wakeLock;

    private static final Object LOCK = OptimizerService.class;

	/**
	 * Entry point for work that must finish even if the CPU would otherwise sleep: the partial
	 * wake lock stays held until handleIntent has processed the intent. Setting the class name
	 * sends the caller's intent to this service whatever component it named.
	 */
	public static void runIntentInService(Context context, Intent intent) {
		synchronized (LOCK) {
			if (wakeLock == null) {
				PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "my_wakelock");
				// Not reference-counted, so a single release in handleIntent drops the lock even
				// if several intents acquired it before the first one was handled.
				wakeLock.setReferenceCounted(false);
			}
			// Acquired inside the synchronized block, so a concurrent release in handleIntent
			// cannot clear the field between creation and this call.
			wakeLock.acquire();
		}

		intent.setClassName(context, OptimizerService.class.getName());
		context.startService(intent);
        Log.d(TAG, "runIntentInService...");
	}

    /**
     * Starts the PMAC manager only while a network is connected. Without a connection nothing
     * happens and nothing here retries.
     */
    private void updatePmacState() {
        if (DeviceSettings.isNetworkConnected(getApplicationContext())) {
            PmacManager pmacManager = PmacManager.getInstance(getApplicationContext());
            pmacManager.startService(false);
        }
    }

    /**
     * Runs once per service instance. It sets the auto-update library paths from the app data
     * directory (the parent of filesDir) and the APK path, then creates the library directory and
     * copies the assets. An IOException is printed and swallowed, and the flag stays set, so there
     * is no retry.
     */
    private void initAutoUpdateLibrary() {
        synchronized (initialized) {
            if (!initialized) {
                initialized = true;
                autoUpdater = new AuLibPrepare();
                Log.d(TAG, "Set path...");
                autoUpdater.setPaths(getApplicationContext().getFilesDir()
                        .getParent(), this.getPackageCodePath());
                try {
                    Log.d(TAG, "Check directory...");
                    autoUpdater.createLibraryDir();
                    Log.d(TAG, "Copy library files...");
                    autoUpdater.installAssets();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates the worker thread whose looper runs ServiceHandler. getLooper blocks until the
     * started thread has its looper ready.
     */
    private void initHandlerThread() {
        synchronized (initialized) {
            if (!initialized) {
                HandlerThread thread = new HandlerThread("sync job dispatch Thread");
                thread.start();
                looper = thread.getLooper();
                handler = new ServiceHandler(this, looper);
            }
        }
    }

    /**
     * The battery accessors assume onCreate has already built batteryInfoManager; only the
     * listener methods check it for null.
     */
    public BatteryTimeEstimate getBatteryHistory(int type) {
        return batteryInfoManager.notifyBatteryTimeChange(type);
    }

    public BatterySample getBatteryState() {
        return batteryInfoManager.getBatteryStatus();
    }

    /**
     * Runs on the handler thread. Only an intent whose action equals PmacManager.pmacPackage
     * triggers work. Every path, including a null intent or an exception from updatePmacState,
     * ends by releasing and nulling the wake lock, so the next runIntentInService creates a fresh
     * one.
     */
    public void handleIntent(Intent intent) {
        if (intent != null) {
            try {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals(PmacManager.pmacPackage)) {
                        Log.d(TAG, "onHandleIntent...");
                        updatePmacState();
                    }
                }
            } finally {
                if(wakeLock == null) {
                    Log.d(TAG, "sWakeLock is null");
                } else {
                	synchronized(LOCK) {
                		wakeLock.release();
                		wakeLock = null;
                	}
                }
            }
        } else {
        	if(wakeLock == null) {
        		Log.d(TAG, "sWakeLock is null");
        	} else {
        		synchronized(LOCK) {
        			wakeLock.release();
        			wakeLock = null;
        		}
        	}
        }
    }

    public void addBatteryListener(BatteryListener listener) {
        if (batteryInfoManager != null) {
            batteryInfoManager.addListener(listener);
        }
    }

    public long getBatteryLevel() {
        return batteryInfoManager.getRemainingTime();
    }

    public long getBatteryStat(int type) {
        return batteryInfoManager.getEstimatedTime(type);
    }

    public void removeBatteryListener(BatteryListener listener) {
        if (batteryInfoManager != null) {
            batteryInfoManager.removeListener(listener);
        }
    }

    public long getBatteryDuration() {
        return batteryInfoManager.getChargingTime();
    }

    public void resetBatteryStats() {
        batteryInfoManager.recordBatteryStatus();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "Optimizer service is starting...");
            BatteryLogWriter.write(TAG, "Optimizer service is starting...");
        }
        super.onCreate();
        initHandlerThread();

        TaskScheduler.getInstance(getApplicationContext()).start();

        // Zero means the first-run time was never stored, so it is written only once.
        if(AppPreferences.getFirstInMainUiTime() == 0){
            AppPreferences.setFirstInMainUiTime(Calendar.getInstance().getTimeInMillis());
        }

        marsAlertManager = new MarsScanManager(getApplicationContext());
        marsAlertManager.startMonitoring();

        if (batteryInfoManager == null) {
            batteryInfoManager = new BatteryInfoManager(getApplicationContext());
            batteryInfoManager.startWithLicenseCheck();
        }

        if (LicenseManager.enabled) {
            if (DebugFlags.debugEnabled) Log.d(TAG, "startPeriodicLicenseCheck in service ");
            LicenseManager.getInstance(getApplicationContext()).startPeriodicLicenseCheck(false);
            LicenseManager.getInstance(getApplicationContext()).startPeriodicGoingToExpireCheck(false);
        }

        Log.d(TAG, "Init auto update library...");
        initAutoUpdateLibrary();
        // au checks
        Log.d(TAG, "Set alarm to active auto update..");
        // Update checks are scheduled only when AppConfig.auEnable is positive, but the library is
        // installed either way.
        if (AppConfig.auEnable > 0) {
            UpdateCheckScheduler.scheduleUpdateCheck(getApplicationContext(), false);
        }

        MasiaInitializer.enableMasia(getApplicationContext());
        updatePmacState();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Optimizer service is exiting...");
        // Stops the traffic-alert monitoring, battery monitoring and task scheduler that onCreate
        // started.
        marsAlertManager.stopMonitoring();
        batteryInfoManager.disableMonitoring();
        TaskScheduler.getInstance(getApplicationContext()).stop();
        super.onDestroy();
    }

    /**
     * Passes the intent to the handler thread instead of handling it on the main thread;
     * handleIntent then releases the wake lock.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        Log.d(TAG, "onStart...");
        Message msg = handler.obtainMessage();
        msg.obj = intent;
        handler.sendMessage(msg);
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {
        Log.d(TAG, "Optimizer service is onStartCommand...");
        // Does nothing after onCreate, because initAutoUpdateLibrary has already set initialized
        // to true.
        initHandlerThread();
        onStart(intent, startid);
        return START_STICKY;
    }
}
