/*
 * Coordinates screen check mode as a process-wide singleton. It registers a SmartScreenReceiver
 * for screen on/off broadcasts and owns the lazily created close, resume-all, scheduled-resume and
 * finish tasks. Enabling registers the receiver and, when the screen is already off, starts the
 * controller and the scheduled resume. Disabling unregisters the receiver, cancels the tasks,
 * restores connections and clears the stored original flags. The connection mode (STATE_*), the
 * schedule sync switch and the original flags live in SmartScreenPrefs, while screenConfig and
 * jafEnabled live only in memory. License changes drive the auto enable/disable pair, guarded by
 * running, through ScreenCheckLicenseListener.
 */
package com.pelsavio.mobileutilities.optimizer.smartscreen.business;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import com.pelsavio.mobileutilities.common.tracker.EventTracker;
import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseChangeListener;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.smartscreen.prefs.SmartScreenPrefs;
import com.pelsavio.mobileutilities.optimizer.runtime.core.ScheduleSettings;

public class SmartScreenManager {

    public static final String LOG_TAG = LogTag.getTag(SmartScreenManager.class);
    private SmartScreenScheduleResumeTask scheduleResumeTask;

    private SmartScreenController screenCloseTask;

    private SmartScreenResumeAllTask resumeAllTask;

    private SmartScreenFinishTask finishTask;

    private static SmartScreenManager instance;

    /**
     * autoEnableScreenCheck sets this and autoDisableScreenCheck clears it, so repeated license
     * callbacks register the receiver only once and disable it only once.
     */
    private boolean running = false;

    private Context context;
    
	/**
	 * These are the connection mode values stored in SmartScreenPrefs. A stored STATE_OFF makes
	 * enableScreenCheckMode and clearScreenFlags run the resume-all task first.
	 */
	private final int STATE_UNKNOWN = 0; 
	private final int STATE_OFF = 1;
	private final int STATE_ON = 2;

    private boolean jafEnabled = false;

    /**
     * setScreenConfig sets this. While it is null, every isXConfigured method reports false, so
     * the jafEnabled resume paths restore every connection.
     */
    private ScheduleSettings screenConfig = null;

    /**
     * The Context from the first call is kept for the lifetime of the instance, and later calls
     * ignore their argument.
     */
    public static synchronized SmartScreenManager getInstance(final Context context) {
        if (instance == null) {
            instance = new SmartScreenManager(context);
        }

        return instance;
    }

    private SmartScreenPrefs screenSettings;

    private SmartScreenManager(final Context context) {
        this.context = context;
        screenSettings = SmartScreenPrefs.getInstance(context);
    }

    public boolean isBluetoothConfigured() {
        return screenConfig == null ? false : screenConfig.isTurnOffBluetooth();
    }

    public boolean isAsConfigured() {
        return screenConfig == null ? false : screenConfig.isTurnOffAutoSync();
    }

    private SmartScreenReceiver screenReceiver;

    // Cancel the schedule that turns off the network, and resume all networks.
    public void disableScreenCheckMode() {

        if (DebugFlags.verboseEnabled) {
            Log.d(LOG_TAG, "disableScreenCheckMode");
        }

        // The receiver is null before any enable or after a previous disable. Android's
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        if (screenReceiver != null) {
            context.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }

        cancelScreenCloseTask();
        disableScheduleSync();
        clearScreenFlags();
		// This runs last because clearScreenFlags reads the stored mode before this step
		// overwrites it with STATE_ON.
		setScreenMode(STATE_ON);
    }

	public void setScreenMode(int mode){
		screenSettings.setCloseAllConnectionStatus(mode);
	}
	
    public void setScreenConfig(ScheduleSettings config) {
        screenConfig = config;
    }

    /**
     * Smart network on screen-off
     * 
     * @param scheduleSyncStatus
     */
    public void enableScreenCheckMode(final boolean scheduleSyncStatus) {

        if (DebugFlags.verboseEnabled) {
            Log.d(LOG_TAG, "enableScreenCheckMode");
        }

        EventTracker.trackEvent(context, EventTracker.SMART_SCREEN_ID,
                "Start screen saver", "Start screen saver", 1);

        // Each call creates a new receiver. On the license path, the running flag in
        // autoEnableScreenCheck keeps this to one registration until the next disable.
        screenReceiver = new SmartScreenReceiver(context, this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Besides screen on and off, the receiver also gets this app-defined action.
        filter.addAction("com.pelsavio.mobileutilities.optimizer.smartscreen.OPEN_NETWORK");
        filter.setPriority(0);

        context.registerReceiver(screenReceiver, filter);

        if (scheduleSyncStatus) {
            enableScheduleSync();
        }

        // network reset
        if (getScreenMode() == STATE_OFF) {
            startResumeAllTask();
        }
	
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // If the screen is already off when the mode is enabled, no SCREEN_OFF broadcast will
        // follow. So the mode is set to STATE_UNKNOWN and the close and scheduled resume work
        // starts here.
        if (!pm.isScreenOn()) {
            setScreenMode(STATE_UNKNOWN);
            startScreenCloseTask();
			
            // This reads the stored switch, so it is true here whenever scheduleSyncStatus was
            // passed as true above.
            if (screenSettings.isScheduleSync()) {
                startScheduleResumeTask();
            }
        }
    }

    void clearScreenFlags() {

        // resume all first
        if (getScreenMode() == STATE_OFF) {
            startResumeAllTask();
        }

        // The flags are cleared only after the resume, because the enable methods of
        // SmartScreenResumeAllTask restore a connection only while its flag is still true.
        screenSettings.setOriginalWifi(false);
        screenSettings.setMobileDataConnection(false);
        screenSettings.setSmartScreenOriginalBluetooth(false);
        screenSettings.setSmartScreenOriginalAutosync(false);

    }

    public void setAsEnabled(boolean enabled) {
        screenSettings.setSmartScreenOriginalAutosync(enabled);
    }

    public void cancelScreenCloseTask() {
        if (screenCloseTask != null) {
            screenCloseTask.stop();
            screenCloseTask = null;
        }
    }

    public void setBluetoothEnabled(boolean enabled) {
        screenSettings.setSmartScreenOriginalBluetooth(enabled);
    }

    public void startScreenCloseTask() {
        if (DebugFlags.debugEnabled) {
            Log.d(LOG_TAG, "SmartScreenCloseAllTask ready.");
        }

        // The controller is created lazily and reused, and start() runs on every call.
        if (screenCloseTask == null) {
            screenCloseTask = new SmartScreenController(context, this);
        }

        screenCloseTask.start();

    }

    public void setWifiEnabled(boolean enabled) {
        screenSettings.setOriginalWifi(enabled);
    }

    public int getScreenMode() {
        return screenSettings.getCloseAllConnectionStatus();
    }

    public void setMdcEnabled(boolean enabled) {
        screenSettings.setMobileDataConnection(enabled);
    }

    /**
     * Both the master check-mode switch and the schedule sync switch are written with the same
     * value.
     */
    public void setScreenCheckEnabled(boolean enabled) {
        SmartScreenPrefs.getInstance(context).setModeIsSmartScreenCheck(enabled);
        SmartScreenPrefs.getInstance(context).setScheduleSync(enabled);

    }

    public boolean isAsEnabled() {

        return screenSettings.isSmartScreenOriginalAutosync();
    }
    
    public void setJafEnabled(boolean enabled) {
        this.jafEnabled = enabled;
    }

    public boolean isBluetoothEnabled() {
        return screenSettings.isSmartScreenOriginalBluetooth();
    }

    public boolean isWifiEnabled() {
        return screenSettings.isOriginalWifi();
    }

    public boolean isMdcEnabled() {
        return screenSettings.isMobileDataConnection();
    }

    public void startResumeAllTask() {

        if (DebugFlags.debugEnabled) {
            Log.d(LOG_TAG, "SmartScreenResumeAllTask ready.");
        }

        if (resumeAllTask == null) {
            resumeAllTask = new SmartScreenResumeAllTask(context, this);
        }

        resumeAllTask.resumeAll();

    }

    // //////////// Smart Screen Scheduler ///////////////

    public void enableScheduleSync() {
        // The switch is written only when it is off, so the log line marks a real change.
        if (!screenSettings.isScheduleSync()) {

            if (DebugFlags.verboseEnabled) {
                Log.d(LOG_TAG, "enableSmartScreenScheduleSync");
            }

            screenSettings.setScheduleSync(true);
        }
    }

    public void disableScheduleSync() {

        if (DebugFlags.verboseEnabled) {
            Log.d(LOG_TAG, "disableSmartScreenScheduleSync");
        }

        // Both timer-driven tasks are cancelled before the switch is written, so they stop firing
        // from here on. Their ticks also check the switch themselves.
        cancelScheduleResumeTask();
        cancelFinishTask();

        screenSettings.setScheduleSync(false);
    }

    public void cancelScheduleResumeTask() {
        if (scheduleResumeTask != null) {
            scheduleResumeTask.cancelPendingTasks();
            scheduleResumeTask = null;
        }
    }

    public void startScheduleResumeTask() {
        if (DebugFlags.debugEnabled) {
            Log.d(LOG_TAG, "performScheduleResumeTask ready.");
        }

        if (scheduleResumeTask == null) {
            scheduleResumeTask = new SmartScreenScheduleResumeTask(context, this);
        }

        scheduleResumeTask.start();
    }

    public void cancelFinishTask() {
        if (finishTask != null) {
            finishTask.cancelPendingTasks();
            finishTask = null;
        }
    }

    public void startFinishTask() {

        if (DebugFlags.debugEnabled) {
            Log.d(LOG_TAG, "smartScreenScheduleFinishTask ready.");
        }

        // The finish task is kept across calls, and start() cancels its previous timer and monitor
        // registration before arming new ones. So each scheduled resume tick restarts the
        // two-minute wait.
        if (finishTask == null) {
            finishTask = new SmartScreenFinishTask(context);
        }

        finishTask.start();
    }

    public void autoEnableScreenCheck() {
        if (DebugFlags.verboseEnabled) {
            Log.d(LOG_TAG, "mIsRunning start enableScreenCheckMode");
        }
        // The stored check-mode switch must also be on. When it is off, nothing is registered and
        // running stays false.
        if (!running && screenSettings.isSmartScreenCheckMode()) {
            running = true;
            enableScreenCheckMode(true);

            if (DebugFlags.verboseEnabled) {
                Log.d(LOG_TAG, "auto enableScreenCheckMode");
            }
        }
    }

    public void autoDisableScreenCheck() {

        // This does nothing unless autoEnableScreenCheck actually enabled the mode.
        if (running) {
            running = false;
            disableScreenCheckMode();
            disableScheduleSync();
        }

    }

    public void enableScreenCheckIfUnlicensed() {
        LicenseManager licenseManager = LicenseManager.getInstance(context);
        // The mode is auto-enabled only when isFeatureLocked(9) returns false.
        boolean licensed = licenseManager.isFeatureLocked(9);
        if (!licensed) {
            autoEnableScreenCheck();
        }
    }

    public void disableScreenCheckIfUnlicensed() {
        LicenseManager licenseManager = LicenseManager.getInstance(context);
        boolean licensed = licenseManager.isFeatureLocked(9);
        if (!licensed) {
            autoDisableScreenCheck();
        }
    }

    public void registerLicenseListener() {
        LicenseManager licenseManager = LicenseManager.getInstance(context);
        boolean licensed = licenseManager.isFeatureLocked(9);
        if (!licensed) {
            autoEnableScreenCheck();
        }

        // The listener is registered after the immediate check, so later license changes for the
        // same feature id drive autoEnable/autoDisable through it.
        LicenseChangeListener listener = new ScreenCheckLicenseListener(this);

        licenseManager.addListener(listener, 9);
    }

    public boolean isScreenCheckAllowed() {
        return SmartScreenPrefs.getInstance(context).isSmartScreenCheckMode();
    }

    public void onLicenseRevoked() {
        LicenseManager licenseManager = LicenseManager.getInstance(context);
        // The listener is removed first so that a later license callback cannot re-enable the mode
        // after it is turned off here.
        licenseManager.removeListener(9);
        autoDisableScreenCheck();
    }

    public boolean isJafEnabled() {
        return jafEnabled;
    }

    /**
     * Each isXConfigured reads the matching switch of screenConfig. When that switch is true and
     * jafEnabled is set, the resume tasks skip restoring that connection.
     */
    public boolean isWifiConfigured() {
        return screenConfig == null ? false : screenConfig.isTurnOffWifi();
    }

    public boolean isMdcConfigured() {
        return screenConfig == null ? false : screenConfig.isTurnOffThreeG();
    }

}
