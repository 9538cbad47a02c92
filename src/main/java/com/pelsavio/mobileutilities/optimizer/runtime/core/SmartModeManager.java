/*
 * Coordinates an automatic mode with the smart screen feature. An ActionManager holds a
 * ScheduleAlarm and a BatteryAction, both fed from ScheduleSettings. When it reports start or stop
 * through ModeManagerListener, the work is queued on one background thread under a partial wake
 * lock. startModeAndGetResult and stopModeAndGetResult are synchronized and toggle the smart
 * screen jaf flag. They use the ModeVisitor's restore flags to switch smart screen features back
 * on after the mode. Manual start and stop pause the dispatcher and persist a forced flag, while
 * license changes start and stop the dispatcher.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseChangeListener;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.phoneonly.PhoneOnlyState;
import com.pelsavio.mobileutilities.optimizer.task.OptimizeRecord;
import com.pelsavio.mobileutilities.optimizer.autosaver.business.FeatureManager;
import com.pelsavio.mobileutilities.optimizer.smartscreen.business.SmartScreenManager;
import com.pelsavio.mobileutilities.optimizer.smartwifi.business.SmartWifiManager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Starts and stops the power saving mode and applies the smart wifi and
 * smart screen policies.
 */
public class SmartModeManager {
    private static final String TAG = LogTag.getTag(SmartModeManager.class);

    /**
     * Persists the forced flag that smartWifiEnabled mirrors.
     */
    private ModeSettings preferences;
    /**
     * Receives the auto-activate threshold, or -1 when the threshold is disabled.
     */
    private BatteryAction screenTimeoutController;
    /**
     * Receives the schedule begin and end times, or nulls when scheduling is off.
     */
    private ScheduleAlarm brightnessController;
    /**
     * Dispatches to both actions above and reports start and stop through ModeManagerListener.
     */
    private ActionManager modeDispatcher;
    /**
     * Null until setModeVisitor is called; every method here that uses it checks for null first.
     */
    private ModeVisitor modeVisitor;
    private SmartWifiManager smartWifiManager;

    private SmartScreenManager smartScreenManager;

    private FeatureManager batteryManager;
    private PowerManager.WakeLock wakeLock;
    private Context context;
    /**
     * True between startModeManager and stopModeManager; it gates saveModeSettings and the resume
     * in stopModeManually.
     */
    private boolean modeStarted = false;
    /**
     * Holds the forced flag loaded from and saved to ModeSettings; isSmartWifiEnabled reads
     * SmartWifiManager and not this field.
     */
    private boolean smartWifiEnabled;
    private Executor executor = null;

    /**
     * The forced flag is read back from ModeSettings here, so it survives a new instance.
     */
    public SmartModeManager(Context ctx) {
        this.context = ctx;
        preferences = new ModeSettings(this.context);
        smartWifiEnabled = preferences.isForceEnableMode();
        initComponents(this.context);
        smartWifiManager = SmartWifiManager.getInstance(context);
        smartScreenManager = SmartScreenManager.getInstance(context);
        batteryManager = FeatureManager.getInstance(context);
    }

    /**
     * Registers the ScheduleAlarm before the BatteryAction and routes the dispatcher's start and
     * stop callbacks back into this manager.
     */
    private void initComponents(Context ctx) {
        screenTimeoutController = new BatteryAction(ctx);
        brightnessController = new ScheduleAlarm(ctx);
        // setup delegates dispatcher
        modeDispatcher = new ActionManager(preferences);
        modeDispatcher.addAction(brightnessController);
        modeDispatcher.addAction(screenTimeoutController);

        modeDispatcher.setRuntimeListener(new ModeManagerListener(this));
    }

    /**
     * All work shares one thread, so queued start and stop requests execute one at a time in
     * submission order.
     */
    private void runInBackground(Runnable runnable) {
        Executor executor = getBackgroundExecutor();
        executor.execute(runnable);
    }

    /**
     * A disabled schedule clears the alarm with null times, and a disabled threshold is passed as
     * -1.
     */
    private void applySettings(ScheduleSettings settings) {
        if (settings.isAutoActivateSchedule()) {
            brightnessController.setSchedule(settings.getBeginTime(), settings.getEndTime());
        } else {
            brightnessController.setSchedule(null, null);
        }
        if (settings.isAutoActivateThresholdEnabled()) {
            screenTimeoutController.setThreshold(settings.getAutoActivateThreshold());
        } else {
            screenTimeoutController.setThreshold(-1);
        }
    }

    /**
     * Updates the field and the stored preference together so they stay in step.
     */
    private void setSmartWifiState(boolean state) {
        smartWifiEnabled = state;
        preferences.setForceEnableMode(state);
    }
    
    /**
     * Turns the jaf flag on even when no visitor is set, then returns the visitor's record, or
     * null without one. In screen mode 1, each of the four features currently enabled in
     * SmartScreenManager gets its restore flag set, so the stop path can turn it back on.
     */
    final synchronized OptimizeRecord startModeAndGetResult() {
        OptimizeRecord report = null;
        boolean jafOn = true;
        smartScreenManager.setJafEnabled(jafOn);
        if (modeVisitor != null) {
            report = modeVisitor.getModeResult();
            // check if smart screen is on
            if (smartScreenManager.getScreenMode() == 1) {
                if (DebugFlags.debugEnabled) {
                        Log.d(TAG, "start mode, smart screen is on, change restore actions");
                }
                if (smartScreenManager.isMdcEnabled()) {
                    modeVisitor.setRestoreAction(RestoreAction.MOBILEDATA, true);
                }
                if (smartScreenManager.isWifiEnabled()) {
                    modeVisitor.setRestoreAction(RestoreAction.WIFI, true);
                }
                if (smartScreenManager.isBluetoothEnabled()) {
                    modeVisitor.setRestoreAction(RestoreAction.BLUETOOTH, true);

                }
                if (smartScreenManager.isAsEnabled()) {
                    modeVisitor.setRestoreAction(RestoreAction.AUTOSYNC, true);
                }
            }
        }
        return report;
    }

    /**
     * Turns the jaf flag off. In screen mode 1 it re-enables each feature whose restore flag is
     * set, then clears all four flags, so a later stop without a new start restores nothing. The
     * visitor's report is returned in any screen mode, or null without a visitor.
     */
    final synchronized PhoneOnlyState stopModeAndGetResult() {
        PhoneOnlyState report = null;
        boolean jafOn = false;

        smartScreenManager.setJafEnabled(jafOn);

        if (modeVisitor != null) {
            if (smartScreenManager.getScreenMode() == 1) {
                if (modeVisitor.hasRestoreAction(RestoreAction.MOBILEDATA)) {
                    smartScreenManager.setMdcEnabled(true);
                }
                if (modeVisitor.hasRestoreAction(RestoreAction.WIFI)) {
                    smartScreenManager.setWifiEnabled(true);

                }
                if (modeVisitor.hasRestoreAction(RestoreAction.BLUETOOTH)) {
                    smartScreenManager.setBluetoothEnabled(true);

                }
                if (modeVisitor.hasRestoreAction(RestoreAction.AUTOSYNC)) {
                    smartScreenManager.setAsEnabled(true);
                }

                modeVisitor.setRestoreAction(
                        RestoreAction.MOBILEDATA, false);
                modeVisitor
                        .setRestoreAction(RestoreAction.WIFI, false);
                modeVisitor.setRestoreAction(
                        RestoreAction.BLUETOOTH, false);

                modeVisitor.setRestoreAction(
                        RestoreAction.AUTOSYNC, false);
                if (DebugFlags.debugEnabled) {
                    Log.d(TAG, "stop mode, smart screen is on, change restore actions");
                }
            }
            
            report = modeVisitor.getModeReport();
        }

        return report;
    }

    /**
     * Synchronized so that two concurrent first calls cannot create two executors.
     */
    private synchronized Executor getBackgroundExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    /**
     * Called through ModeManagerListener; it returns at once, and the start runs later on the
     * background thread.
     */
    void syncStartMode() {
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "start mode sync");
        }
        runInBackground(new StartModeRunnable(this));
    }

    /**
     * Passing null clears the visitor and changes nothing else. Otherwise it applies the visitor's
     * schedule and threshold, sets the jaf flag to whether the mode is active and pushes the
     * screen configuration.
     */
    public void setModeVisitor(ModeVisitor visitor) {
        if (DebugFlags.debugEnabled) {
                Log.d(TAG, "set mode vistior");
            }
        modeVisitor = visitor;
        if (modeVisitor != null) {
            ScheduleSettings settings = modeVisitor.getSettings();
            applySettings(settings);
            smartScreenManager.setJafEnabled(modeVisitor.isModeActive());
            smartScreenManager.setScreenConfig(settings);

        }
    }

    /**
     * Ignored unless the manager has started. A normalized copy is saved and handed to the
     * visitor, and the dispatcher delay is switched off before the actions get that copy.
     * SmartScreenManager receives the caller's original settings object.
     */
    public void saveModeSettings(ScheduleSettings settings) {
        if (modeStarted) {
            if (DebugFlags.debugEnabled) {
                Log.d(TAG, "save mode settings");
            }
            ScheduleSettings normalized = new ScheduleSettings(settings);
            normalized.normalize();
            normalized.save();
            if (modeVisitor != null) {
                modeVisitor.saveSettings(normalized);
            }
            modeDispatcher.setDelayed(false);
            applySettings(normalized);

            smartScreenManager.setScreenConfig(settings);
        }
    }

    public void setSmartWifiEnabled(boolean enabled) {
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "set smart wifi enble:" + enabled);
        }
        smartWifiManager.setSmartWifiEnabled(enabled);
    }

    void syncStopMode() {
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "stop mode sync");
        }
        runInBackground(new StopModeRunnable(this));
    }

    public void setSmartScreenEnabled(boolean enabled) {
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "set smart screen enble:" + enabled);
        }
        smartScreenManager.setScreenCheckEnabled(enabled);
    }

    /**
     * Runs synchronously on the caller's thread, unlike the dispatcher path. The forced flag is
     * persisted as true and the dispatcher is paused before the mode starts.
     */
    public OptimizeRecord startModeManually() {
        if (DebugFlags.debugEnabled) {
                Log.d(TAG, "start mode manully");
            }
        setSmartWifiState(true);
        modeDispatcher.pause();
        return startModeAndGetResult();
    }

    /**
     * After a manual start the forced flag is true, so the dispatcher is not paused again;
     * otherwise it is paused here. It resumes only if the manager is started, and the forced flag
     * is cleared last.
     */
    public PhoneOnlyState stopModeManually() {
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "stop mode manully");
        }
        if (!smartWifiEnabled) {
            modeDispatcher.pause();
        }
        PhoneOnlyState report = stopModeAndGetResult();
        if (modeStarted) {
            modeDispatcher.resume();
        }
        setSmartWifiState(false);
        return report;
    }

    /**
     * Starts the manager now only if feature 12 is unlocked. It then registers a LicenseListener
     * for that feature so later license changes start or stop the manager.
     */
    public void enableModeWithLicense() {
        smartWifiManager.init();
        smartScreenManager.registerLicenseListener();
        LicenseManager licMgr = LicenseManager.getInstance(context);
        if (!licMgr.isFeatureLocked(12)) {
            startModeManager();
        }
        LicenseChangeListener listener = new LicenseListener(this);
        licMgr.addListener(listener, 12);
    }

    /**
     * A second call while started does nothing. The dispatcher's start argument is true when the
     * forced flag is off.
     */
    public synchronized void startModeManager() {
        if (!modeStarted) {
            if (DebugFlags.debugEnabled) {
                    Log.d(TAG, "mode manager start");
                }
            modeDispatcher.start(!smartWifiEnabled);
            modeStarted = true;
        }
    }

    /**
     * A second call while stopped does nothing, so stopAll runs once per start.
     */
    public synchronized void stopModeManager() {
        if (modeStarted) {
            modeDispatcher.stopAll();
            modeStarted = false;
            if (DebugFlags.debugEnabled) {
                Log.d(TAG, "mode manager stop");
            }
        }
    }

    /**
     * Returns a new ScheduleSettings built from the visitor's settings rather than the visitor's
     * own instance; returns null without a visitor.
     */
    public ScheduleSettings getCurrentSettings() {
        ScheduleSettings settings = null;
        if (modeVisitor != null) {
            settings = new ScheduleSettings(modeVisitor.getSettings());
        }
        return settings;
    }

    /**
     * Reverses enableModeWithLicense: it notifies both managers, drops the feature-12 listener and
     * stops the dispatcher.
     */
    public void disableModeWithLicense() {
        smartScreenManager.onLicenseRevoked();
        smartWifiManager.deinit();
        LicenseManager licMgr = LicenseManager.getInstance(context);
        licMgr.removeListener(12);
        stopModeManager();
    }

    /**
     * Reads SmartWifiManager, not the smartWifiEnabled field.
     */
    public boolean isSmartWifiEnabled() {
        return smartWifiManager.isSmartWifiEnabled();
    }

    public boolean isSmartScreenEnabled() {
        return smartScreenManager.isScreenCheckAllowed();
    }

    public boolean isBatterySaverEnabled() {
        return batteryManager.isAutoSaverEnabled();
    }

    /**
     * One partial wake lock, created on first use and shared by both runnables; a partial lock
     * keeps the CPU running with the screen off.
     */
    synchronized PowerManager.WakeLock getWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "jaf_wakelock");
        }
        return wakeLock;
    }

    /**
     * Picks the enable or disable call from SmartScreenManager's own current permission.
     */
    public void applySmartScreenPolicy() {
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "applySmartScreenPolicy");
        }
        if (smartScreenManager.isScreenCheckAllowed()) {
            smartScreenManager.enableScreenCheckIfUnlicensed();
        } else {
            smartScreenManager.disableScreenCheckIfUnlicensed();
        }
    }

    /**
     * Picks the enable or disable call from SmartWifiManager's own current state.
     */
    public void applySmartWifiPolicy() {
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "applySmartWifiPolicy");
        }
        if (smartWifiManager.isSmartWifiEnabled()) {
            smartWifiManager.onLicenseEnabled();
        } else {
            smartWifiManager.onLicenseDisabled();
        }
    }

}
