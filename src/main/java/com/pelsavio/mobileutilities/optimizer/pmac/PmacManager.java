/*
 * Process-wide coordinator for PMAC push and server requests. startService binds the neutron
 * service; when it connects, PmacServiceConnection stores the binder and calls initPush, which
 * either registers for TMPN push or reapplies the config by reflection. Commands from
 * PmacTmpnListener reach dispatchTask. A "PMAC" command builds a PmacRequest, which needs the
 * binder, and sends it on a worker thread. The outcome comes back through PmacCallbackAdapter and
 * PmacHandler to retryRequest or finishRequest. The fields request, neutronService, requestCount
 * and retryDone are shared by the worker, handler and binder-callback threads.
 */
package com.pelsavio.mobileutilities.optimizer.pmac;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.DeviceIdUtil;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseException;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.neutron.NeutronBinder;
import com.pelsavio.neutron.ServiceUtils;
import com.pelsavio.neutron.tmpnclient.TMPNClient;
import com.pelsavio.neutron.tmpnclient.TmpnConfig;

import java.lang.reflect.Field;

public class PmacManager {
	final static String LOG_TAG = LogTag.getTag(PmacManager.class);

	/**
	 * Also used as the intent action that the broadcast receiver sends to OptimizerService.
	 */
	public static String pmacPackage = "com.pelsavio.mobileutilities.optimizer.pmac";

	private Context context;

	private static PmacManager instance = null;
	/**
	 * True once binding has been requested; startService and stopService read and change it under
	 * this object's lock.
	 */
	private boolean started;

	/**
	 * Set by the broadcast receiver when the registration ID changes; while true, initPush
	 * registers again even if the stored ID is under seven days old.
	 */
	private boolean forceRequest = false;

	private PmacManager(Context context) {
		this.context = context;
		this.started = false;
		AppPreferences.init(this.context);
	}

	/**
	 * Only the first caller's context is kept; the contexts of later calls are ignored because the
	 * instance already exists.
	 */
	public static synchronized PmacManager getInstance(Context context) {
		if (instance == null) {
			instance = new PmacManager(context);
		}
		return instance;
	}

	/**
	 * The PMAC request in progress, or null: initPmacRequest sets it, finishRequest clears it, and
	 * sendPmacRequest does nothing while it is null.
	 */
	private PmacRequest request;
	NeutronBinder neutronService;
	/**
	 * Starts at 1 for each fresh PMAC command and is increased once per scheduled retry;
	 * retryRequest stops once it is above 1.
	 */
	int requestCount;
	/**
	 * Set false before a retry thread starts and true after that thread's send returns.
	 */
	boolean retryDone;
	
	// Applies the config to the TMPN client through reflection, without registering again.
	private void setTMPNClientConfig(TMPNClient tmpnClient, TmpnConfig config) {
		Log.d(LOG_TAG, "setTMPNClientConfig");
		Field mSenderID = null;
		Field mConfig = null;
		Field mIsUsingTMPN = null;
		Field mIsEnabled = null;
		Field mTMPNNotificationCallback = null;

		// The names must match TMPNClient's declared private fields exactly; a failed lookup is
		// only logged here.
		try {
			mSenderID = TMPNClient.class.getDeclaredField("mSenderID");
			mConfig = TMPNClient.class.getDeclaredField("mConfig");
			mIsUsingTMPN = TMPNClient.class.getDeclaredField("mIsUsingTMPN");
			mIsEnabled = TMPNClient.class.getDeclaredField("mIsEnabled");
			mTMPNNotificationCallback = TMPNClient.class.getDeclaredField("mTMPNNotificationCallback");
		} catch (SecurityException e) {
			Log.e(LOG_TAG, "Unexpected Error in initTMPNClientWithConfig.");
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			Log.e(LOG_TAG, "Unexpected Error in initTMPNClientWithConfig.");
			e.printStackTrace();
		}

		// setAccessible lifts the language access check so the private fields can be written. The
		// client is then marked in use and enabled, and it gets the same listener type that
		// initPush passes when it registers.
		try {
			mSenderID.setAccessible(true);
			mSenderID.set(tmpnClient, config.getSenderId());
			mConfig.setAccessible(true);
			mConfig.set(tmpnClient, config);
			mIsUsingTMPN.setAccessible(true);
			mIsUsingTMPN.setBoolean(tmpnClient, true);
			mIsEnabled.setAccessible(true);
			mIsEnabled.setBoolean(tmpnClient, true);
			mTMPNNotificationCallback.setAccessible(true);
			mTMPNNotificationCallback.set(tmpnClient, new PmacTmpnListener());
		} catch (IllegalArgumentException e) {
			Log.e(LOG_TAG, "Unexpected Error in initTMPNClientWithConfig.");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e(LOG_TAG, "Unexpected Error in initTMPNClientWithConfig.");
			e.printStackTrace();
		}
	}
	
	/**
	 * One connection object for the manager's lifetime, so stopService unbinds the same instance
	 * that was bound.
	 */
	private final ServiceConnection serviceConnection = new PmacServiceConnection(this);

	private void activateTMPNService(Context context) {
		if (DebugFlags.debugEnabled) {
			Log.d(LOG_TAG, "activateTMPNService!");
		}
		if (instance != null) {
			// BIND_AUTO_CREATE creates the service if it is not running; the stored context is
			// used, not the parameter.
			ServiceUtils.bindService(this.context, serviceConnection, Context.BIND_AUTO_CREATE);
			// Marked started as soon as binding is requested, before onServiceConnected arrives.
			started = true;
		}
	}

	PmacCallback callback = new PmacCallbackAdapter(this);

	/**
	 * Created with the singleton using the no-argument Handler constructor, so it is tied to the
	 * looper of the thread that first calls getInstance, and that thread must have a looper.
	 */
	Handler handler = new PmacHandler(this);

	/**
	 * Initializes TMPN push notification, reusing a registration that is
	 * younger than seven days unless a new request is forced.
	 */
	final void initPush() {
		Log.d(LOG_TAG, "initPushWithPMAC");
		TMPNClient tmpnClient = TMPNClient.getInstance();
		TmpnConfig config = new TmpnConfig(AppConfig.tmpnAddress,
				DeviceIdUtil.getDeviceId3(context), AppConfig.pidValue, "150",
				AppConfig.tmpnSenderId);

		if (DebugFlags.debugEnabled) {
			Log.d(LOG_TAG, "TMPNConfig:" + config.toString());
		}

		String regId = AppPreferences.getC2dmRegistrationId();
		long regTimeStamp = AppPreferences.getC2dmRegistrationTime();
		long now = System.currentTimeMillis();

		// a previous registration stays valid for 7 days
		if (regId == null || regId.equals("")
				|| regTimeStamp + 604800000L <= now || isForceRequest()) {
	        // Full registration; when a new ID arrives, PmacTmpnListener.stopService stores it
	        // with the current time.
	        tmpnClient.initPushNotification(context, config, new PmacTmpnListener());
		} else {
			Log.d(LOG_TAG, "No need to do initPushWithPMAC.");
		    // Skips network registration but configures the singleton client as it would be after
		    // registering.
		    setTMPNClientConfig(tmpnClient, config);
		}
	}

	private void checkLicense() {
		try {
			// A LicenseException is logged only when error logging is on and is not rethrown, so
			// dispatchTask returns normally.
			LicenseManager.getInstance(context).checkLicenseNow();
		} catch (LicenseException e) {
			if (DebugFlags.errorEnabled) {
				Log.e(LOG_TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * Runs on a worker thread, either PmacRequestTask or PmacRetryTask.
	 */
	final void sendPmacRequest() {
		if (request != null) {
			request.requestFromServer(callback);
		}
	}

	private void requestFromPmacServer() {
		if (DebugFlags.debugEnabled) {
			Log.d(LOG_TAG, "requestFromPMACServer");
		}
		// Each new PMAC command resets the retry budget, even if an earlier request is still in
		// progress.
		requestCount = 1;
		Thread thread = new Thread(new PmacRequestTask(this));
		thread.start();
	}

	final void retryRequest() {
		// Because the count starts at 1, only one retry is allowed: the first call moves 1 to 2
		// and schedules a retry, and the next call sees 2 > 1 and finishes. Negative counts also
		// finish.
		if (requestCount > 1 || requestCount < 0) {
			finishRequest();
			return;
		}

		requestCount++;
		if (DebugFlags.debugEnabled) {
			Log.d(LOG_TAG, "requestRetryFromPMACServer requestTimes:" + requestCount);
		}
		retryDone = false;

		// With requestCount 2, the thread sleeps getRetryDelay(1), which is 30 s, before
		// resending.
		Thread thread = new Thread(new PmacRetryTask(this));
		thread.start();
	}

	final void finishRequest() {
		if (DebugFlags.debugEnabled) {
			Log.d(LOG_TAG, "requestProcessedFromPMACServer");
		}
		// With the request cleared, later sends do nothing and initPmacRequest may build a fresh
		// PmacRequest.
		request = null;
	}

	/**
	 * Worked values: 0 or 1 failures give 30000 ms; 2 give 60000; 3 give 120000. 7 would give
	 * 30000 × 64 = 1920000, which the cap cuts to 1800000.
	 */
	public long getRetryDelay(int numFailures) {
		// Each attempt is delayed twice as long as the previous one,
		// capped at 30 minutes.
		return (numFailures < 2) ? 30 * DateUtils.SECOND_IN_MILLIS
				: (long) Math.min(
						30 * DateUtils.SECOND_IN_MILLIS * Math.pow(2, numFailures - 1),
								30 * DateUtils.MINUTE_IN_MILLIS);
	}

	public void dispatchTask(String command) {
		// Matched case-insensitively; any other command is ignored. If neutronService is null,
		// initPmacRequest builds nothing and the send thread does nothing.
		if (command.equalsIgnoreCase("PMAC")) {
			initPmacRequest();
			requestFromPmacServer();
		} else if (command.equalsIgnoreCase("license")) {
			checkLicense();
		}
	}

	/**
	 * Returns true whether or not anything was running; it unbinds and stops push only when
	 * started.
	 */
	public synchronized boolean stopService() {
		if (started) {
			ServiceUtils.unbindService(context, serviceConnection);
			TMPNClient tmpnClient = TMPNClient.getInstance();
			tmpnClient.stopPushNotification(context);
			started = false;
		}
		return true;
	}

	/**
	 * start pmac service and handle push notification
	 * @param force if force restart service
	 */
	public synchronized boolean startService(boolean force) {
		if (DebugFlags.debugEnabled) {
			Log.d(LOG_TAG, "startService! " + Build.VERSION.SDK_INT + "status:" + started);
		}

		// below API 15 push needs a Google account on the device
		if (Build.VERSION.SDK_INT < 15 &&
			!DeviceSettings.hasGoogleAccount(context)) {
			return false;
		}

		// force binds again even when already started, reusing the same connection object; without
		// force, binding happens only while not started.
		if (force) {
			activateTMPNService(context);
		} else if (!started) {
			activateTMPNService(context);
		}
		return true;
	}

	public void setForceRequest(boolean forceRequest) {
		this.forceRequest = forceRequest;
	}

	public boolean isForceRequest() {
		return forceRequest;
	}

	public void initPmacRequest() {
		// An existing request is reused, so its config stays as loaded when it was built.
		if (request == null && neutronService != null) {
			request = new PmacRequest(context, neutronService);
		}
	}
}
