/*
 * Applies a set of device-setting changes and keeps them in force. startMode creates a fresh
 * DefaultModeResult and builds a list of up to seven tasks from ScheduleSettings. It runs those
 * tasks in order, then starts a recurring ScheduleChecker and a wifi-state receiver. Every task
 * and the checker get the same record, so the record must exist before the task factories run.
 * initModeSettings must come first, because addTasks and the checker read settings. stopMode
 * cancels the checker's timer, unregisters the receiver and turns the wifi reminder flag back on.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;
import com.pelsavio.mobileutilities.optimizer.history.HistoryManager;
import com.pelsavio.mobileutilities.optimizer.task.BluetoothTask;
import com.pelsavio.mobileutilities.optimizer.task.BrightnessTask;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.task.MobileDataTask;
import com.pelsavio.mobileutilities.optimizer.task.OptimizeRecord;
import com.pelsavio.mobileutilities.optimizer.task.OptimizeTask;
import com.pelsavio.mobileutilities.optimizer.task.ProcessKillTask;
import com.pelsavio.mobileutilities.optimizer.task.StandbyTask;
import com.pelsavio.mobileutilities.optimizer.task.SyncTask;
import com.pelsavio.mobileutilities.optimizer.task.WifiSettings;
import com.pelsavio.mobileutilities.optimizer.task.WifiTask;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.ManagedTrigger;
import com.pelsavio.mobileutilities.optimizer.ui.JAFScheduleWifiReminderActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ModeController {
    private static final String TAG = com.pelsavio.mobileutilities.common.util.LogTag.getTag(ModeController.class);

    /**
     * Replaced by createModeResult on every startMode; runTasks stamps it with the time and the
     * summed task duration.
     */
    public OptimizeRecord modeResult;
    /**
     * Raw list filled by createTasks; runTasks casts each element to ManagedTrigger, so anything
     * added must be one or the cast throws.
     */
    List tasks;

    /**
     * Must be set by initModeSettings before startMode; WifiStateReceiver reads this field
     * directly.
     */
    protected ScheduleSettings settings;
    private ScheduleChecker scheduler;

    /**
     * Repeat interval handed to ScheduleChecker; initModeSettings sets it to 10, which becomes
     * 600000 ms.
     */
    private int scheduleIntervalMinutes;
    private Context context;
    
    /**
     * Non-null only between registerWifiReceiver and unregisterWifiReceiver; the null check keeps
     * it from being unregistered twice.
     */
    private BroadcastReceiver wifiReceiver = null;
    
    /**
     * Gates schedule and stopMode; initModeSettings and createTasks set it true, and nothing in
     * this class sets it false.
     */
    private boolean enabled;

    public ModeController(Context context) {
        this.context = context;
    }
    
    /**
     * Any exception while writing history is swallowed so a storage failure does not abort
     * startMode; the stack trace is printed only when error logging is on.
     */
    private void saveModeResult(OptimizeRecord modeResult) {
        try {
            HistoryManager historyManager = new HistoryManager(context);
            historyManager.addRecord(modeResult);
        } catch (Exception e) {
            if (DebugFlags.errorEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends tasks in a fixed order: kill apps, wifi, Bluetooth, brightness, screen timeout,
     * mobile data, auto sync. Each is added only when its setting is on, so the list holds at most
     * seven.
     */
    private void addTasks(List tasks) {
        if (settings.isStopApp()) {
            tasks.add(createKillRunningAppsTask());
            if (com.pelsavio.mobileutilities.common.util.DebugFlags.debugEnabled) {
                Log.d(TAG, "add kill running apps task");
            }
        }
        if (settings.isTurnOffWifi()) {
            tasks.add(createCloseWifiTask());
            if (com.pelsavio.mobileutilities.common.util.DebugFlags.debugEnabled) {
                Log.d(TAG, "add close wifi task");
            }
        }

        // Bluetooth is left alone while a Bluetooth audio device is active, even when the setting
        // asks to turn it off.
        if (settings.isTurnOffBluetooth() && (!DeviceSettings.isAudioBluetoothOn(context))) {
            tasks.add(createCloseBluetoothTask());
            if (com.pelsavio.mobileutilities.common.util.DebugFlags.debugEnabled) {
                Log.d(TAG, "add close bluetooth task");
            }
        }

        if (settings.isAdjustScreenBrightness()) {
            tasks.add(createChangeBrightnessTask());
            if (com.pelsavio.mobileutilities.common.util.DebugFlags.debugEnabled) {
                Log.d(TAG, "add change brightness task");
            }
        }

        if (settings.isAdjustScreenStandby()) {
            tasks.add(createChangeScreenTimeoutTask());
            if (com.pelsavio.mobileutilities.common.util.DebugFlags.debugEnabled) {
                Log.d(TAG, "add change screen timeout task");
            }
        }

        // The mobile data task needs all three: the setting, a device with mobile network support,
        // and mobile data that can be controlled.
        if (settings.isTurnOffThreeG() && DeviceSettings.isMobileNetworkSupported(context) && DeviceSettings.isMobileDataControllable()) {
            tasks.add(createClose3gTask());
            if (com.pelsavio.mobileutilities.common.util.DebugFlags.debugEnabled) {
                Log.d(TAG, "add close 3g task");
            }
        }

        if (settings.isTurnOffAutoSync()) {
            tasks.add(createCloseAutoSyncTask());
            if (com.pelsavio.mobileutilities.common.util.DebugFlags.debugEnabled) {
                Log.d(TAG, "add close auto sync task");
            }
        }
    }

    /**
     * Called from schedule after the checker starts; it also sets WifiSettings.autoRestore to
     * false for as long as the schedule runs.
     */
    private void registerWifiReceiver() {
        wifiReceiver = new WifiStateReceiver(this);
        IntentFilter intentFilter = 
        		new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
		context.registerReceiver(wifiReceiver, intentFilter);
		WifiSettings.autoRestore = false;
        
    }

    /**
     * Tasks run in list order on the caller's thread, and their durations are summed. After each
     * takeAction the loop polls isReady up to 10 times, sleeping getWaitMillis between checks. For
     * example, a 500 ms wait caps the delay at 5 s per task. A task still not ready after 10 tries
     * is passed over.
     */
    private OptimizeRecord runTasks() {
    	int duration = 0;
        for (Iterator iter = tasks.iterator(); iter.hasNext();) {
            ManagedTrigger task = (ManagedTrigger) iter.next();
            task.takeAction();
            duration += task.getDuration();
            int tried = 0;
            while (tried < 10 && !task.isReady()) {
                // An interrupt is ignored and still counts as one try.
                try {
                	Thread.sleep(task.getWaitMillis());
                } catch (InterruptedException e) {
                }
                tried++;
            }
        }
        // The code field receives the summed duration, the same number passed to
        // BatteryModelManager.getBatteryStatus.
        modeResult.setTime(System.currentTimeMillis());
        modeResult.setCode(duration);
        BatteryModelManager.getInstance(context).getBatteryStatus(duration);
        saveModeResult(modeResult);
        return modeResult;

    }
    
    /**
     * Sets the reminder flag even when no receiver is registered; the field is reset so a second
     * call skips unregisterReceiver.
     */
    private void unregisterWifiReceiver() {
    	WifiSettings.getInstance().setReminder(true);
    	
    	if (wifiReceiver != null) {
    		context.unregisterReceiver(wifiReceiver);
    		wifiReceiver = null;
    	}
       
    }

    /**
     * Overridable hook that lets a subclass supply another OptimizeRecord type.
     */
    protected void createModeResult() {
        modeResult = new DefaultModeResult();
    }
    
    /**
     * NEW_TASK is required because callers pass an application context rather than an activity;
     * EXCLUDE_FROM_RECENTS keeps the reminder out of the recents list.
     */
    protected void showWifiReminder(Context context) {
        Intent intent = new Intent(context, JAFScheduleWifiReminderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * Must precede startMode: it stores the settings, enables scheduling and sets the 10-minute
     * checker interval.
     */
    public void initModeSettings(ScheduleSettings settings) {
    	if (com.pelsavio.mobileutilities.common.util.DebugFlags.infoEnabled) {
    		Log.d(TAG, "initModeSettings!");
    	}
        this.settings = settings;
        this.enabled = true;
        this.scheduleIntervalMinutes = 10;
    }

    /**
     * Like every task factory here, it passes the current modeResult, so it depends on
     * createModeResult having run; subclasses may override it.
     */
    protected OptimizeTask createChangeBrightnessTask() {
    	if (com.pelsavio.mobileutilities.common.util.DebugFlags.debugEnabled) {
			Log.e(TAG, "parenet generateChangeBrightnessTask ");
		}
        return new BrightnessTask(context, modeResult);
    }

    protected OptimizeTask createChangeScreenTimeoutTask() {
        return new StandbyTask(context, modeResult);
    }
    
    /**
     * The order matters: the record must exist before tasks are built, and the tasks run (possibly
     * sleeping) before the schedule starts. Returns the same object held in modeResult.
     */
    public OptimizeRecord startMode() {
    	if (com.pelsavio.mobileutilities.common.util.DebugFlags.debugEnabled) {
    		Log.e(TAG, "startMode");
    	}
        createModeResult();
        createTasks();
        runTasks();
        schedule();
        
        return modeResult;
    }

	/**
	 * Does nothing unless enabled. Each call builds a new ScheduleChecker bound to the current
	 * record and settings, starts its timer and registers a new wifi receiver.
	 */
	public void schedule() {
		if (enabled) {
			if (com.pelsavio.mobileutilities.common.util.DebugFlags.infoEnabled) {
				Log.e(TAG, "schedule");
			}
	        scheduler = new ScheduleChecker(context, modeResult);
	        scheduler.setSettings(settings);
	        scheduler.setIntervalMinutes(scheduleIntervalMinutes);
	        scheduler.start();
		    registerWifiReceiver();
	    }
	}

    /**
     * Each run gets a new list; the capacity of 7 matches the most tasks addTasks can add.
     */
    protected void createTasks() {
    	enabled = true;
        tasks = new ArrayList(7);
        addTasks(tasks);
    }
    

    /**
     * Acts only after schedule has created a checker; it leaves enabled, scheduler and modeResult
     * unchanged.
     */
    public void stopMode() {
    	if (enabled && scheduler != null) {
    		unregisterWifiReceiver();
    		scheduler.stopScheduleChecker();
    	}
        
    }

    protected OptimizeTask createKillRunningAppsTask() {
        return new ProcessKillTask(context, modeResult);
    }

    protected OptimizeTask createCloseWifiTask() {
        return new WifiTask(context, modeResult);
    }

    protected OptimizeTask createCloseBluetoothTask() {
        return new BluetoothTask(context, modeResult);
    }

    protected OptimizeTask createClose3gTask() {
        return new MobileDataTask(context, modeResult);
    }

    protected OptimizeTask createCloseAutoSyncTask() {
        return new SyncTask(context, modeResult);
    }

}
