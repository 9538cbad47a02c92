/*
 * Process-wide singleton that switches Wi-Fi auto-disable on and off and owns the pieces that do
 * it. init starts the feature when LicenseManager reports id 8 unlocked, and registers a
 * LicenseStateListener for later changes. startAutoDisable, gated by the saved setting and the
 * autoDisableActive flag, registers a SmartWifiReceiver for Wi-Fi, supplicant and screen-on
 * broadcasts. The receiver then drives a SmartWifiChecker, which turns Wi-Fi off after a delay,
 * and a SmartWifiOnTask, which turns it back on later. disabledBySmartWifi and the WifiSettings
 * closer value 1 mark that Wi-Fi was turned off here, so the stop paths restore it.
 */
package com.pelsavio.mobileutilities.optimizer.smartwifi.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.pelsavio.mobileutilities.common.tracker.EventTracker;
import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.WifiRestore;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.smartwifi.settings.SmartWifiSettings;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.task.WifiSettings;

public class SmartWifiManager {
    private static final String TAG = LogTag.getTag(SmartWifiManager.class);
    private BroadcastReceiver receiver = null;
    private Context context;
    /**
     * Set to true by the check tasks just before they turn Wi-Fi off. The receiver reads it on the
     * next disabled broadcast to tell that off apart from one made by the user.
     */
    private boolean disabledBySmartWifi;
    private SmartWifiChecker checker;
    private SmartWifiOnTask onTask;

    /**
     * Makes start and stop idempotent. Without it, a second enableWifiAutoDisable would register
     * another receiver and lose the reference to the first.
     */
    private boolean autoDisableActive = false;
    private static SmartWifiManager instance;

    private SmartWifiManager(Context context) {
        this.context = context;
        this.disabledBySmartWifi = false;
    }

    public static synchronized SmartWifiManager getInstance(Context context) {
        if (instance == null) {
            instance = new SmartWifiManager(context);
        }

        return instance;
    }

    public void enableWifiAutoDisable() {
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "enableWifiAutoDisable");
        }
        EventTracker.trackEvent(context, EventTracker.SMART_WIFI_ID, "Start Wi-Fi saver", "Start Wi-Fi saver", 1);

        receiver = new SmartWifiReceiver(this);

        IntentFilter intentFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);

        context.registerReceiver(receiver, intentFilter);

        // If Wi-Fi is on but not connected, the reset check starts at once instead of waiting for
        // a broadcast. If Wi-Fi is off with closer 1, an earlier check left it off, so it is
        // restored.
        if (DeviceSettings.isWifiEnabled(context)) {
            if (!DeviceSettings.isWifiConnected(context)) {
                startResetCheckTask();
            }
        } else if (WifiSettings.getInstance().getCloser() == 1) {
            WifiRestore restoreService = new WifiRestore(context);
            restoreService.runTrigger();
            setDisabledBySmartWifi(false);
        }
    }

    public void setDisabledBySmartWifi(boolean to) {
        disabledBySmartWifi = to;
    }

    public void disableWifiAutoDisable() {
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "disableWifiAutoDisable");
        }
        // The null check makes a second call skip unregisterReceiver, which throws for a receiver
        // that is not registered.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        stopCheckTask();
        stopOnTask();

        if (WifiSettings.getInstance().getCloser() == 1) {
            WifiRestore restoreService = new WifiRestore(context);
            restoreService.runTrigger();
            setDisabledBySmartWifi(false);
        }
    }

    public void setSmartWifiEnabled(boolean isChecked) {
        SmartWifiSettings.getInstance(context).setSmartWifiCheck(isChecked);
    }

    public void startCheckTask() {
        if (DebugFlags.verboseEnabled) {
            Log.d(TAG, "SmartWifiCheckTask ready.");
        }
        // The checker is created lazily and kept across calls so that its scheduled flags can
        // block repeated starts; stopCheckTask discards it.
        if (checker == null) {
            checker = new SmartWifiChecker(context, this);
        }

        checker.startCheck();
    }

    public void startResetCheckTask() {
        if (DebugFlags.verboseEnabled) {
            Log.d(TAG, "SmartWifiCheckTask reset ready.");
        }
        if (checker == null) {
            checker = new SmartWifiChecker(context, this);
        }

        checker.startResetCheck();
    }

    /**
     * Returns false when no checker exists, so a screen-on broadcast after stopCheckTask does not
     * re-enable Wi-Fi.
     */
    public boolean isCheckFinished() {
        if (checker == null) {
            return false;
        }
        return checker.isFinished();
    }

    public void stopCheckTask() {
        if (checker != null) {
            checker.stopLastTask();
            checker = null;
        }
    }

    public void startOnTask() {
        if (DebugFlags.verboseEnabled) {
            Log.d(TAG, "SmartWifiOnTask ready.");
        }
        if (onTask == null) {
            onTask = new SmartWifiOnTask(context, this);
        }

        onTask.start();
    }

    public void stopOnTask() {
        if (onTask != null) {
            onTask.stop();
            onTask = null;
        }
    }

    /**
     * Unlike the stop paths, this restores Wi-Fi without checking the closer value. The receiver
     * calls it on screen-on once a check has finished.
     */
    void enableWifiNow() {
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "Enable Wi-Fi immediatly");
        }
        WifiRestore service = new WifiRestore(context);
        service.runTrigger();
    }

    public boolean isDisabledBySmartWifi() {
        return disabledBySmartWifi;
    }

    public void startAutoDisable() {
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "WifiAutoDisable start condition " + autoDisableActive);
        }
        if (autoDisableActive) {
            return;
        }
        // The saved setting defaults to false, so nothing starts until setSmartWifiEnabled(true)
        // has stored it.
        if (SmartWifiSettings.getInstance(context).isSmartWifiCheck()) {
            autoDisableActive = true;
            enableWifiAutoDisable();
            if (DebugFlags.debugEnabled) {
                Log.d(TAG, "start enableWifiAutoDisable");
            }
        }
    }

    public void stopAutoDisable() {
        if (autoDisableActive) {
            autoDisableActive = false;
            disableWifiAutoDisable();
        }
    }

    public void onLicenseEnabled() {
        LicenseManager licenseManager = LicenseManager.getInstance(context);
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "WifiAutoDisable enable is " + licenseManager.isFeatureLocked(8));
        }

        // The saver starts only when isFeatureLocked(8) is false. onLicenseDisabled uses the same
        // test.
        if (!licenseManager.isFeatureLocked(8)) {
            startAutoDisable();
        }
    }

    public void onLicenseDisabled() {
        LicenseManager licenseManager = LicenseManager.getInstance(context);
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "WifiAutoDisable disable is " + licenseManager.isFeatureLocked(8));
        }
        if (!licenseManager.isFeatureLocked(8)) {
            stopAutoDisable();
        }
    }

    public void init() {
        LicenseManager licenseManager = LicenseManager.getInstance(context);
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "SmartWifiManager init: " + licenseManager.isFeatureLocked(8));
        }

        if (!licenseManager.isFeatureLocked(8)) {
            startAutoDisable();
        }

        // Registered under the same id 8 that deinit passes to removeListener.
        licenseManager.addListener(new LicenseStateListener(this), 8);
    }

    public boolean isSmartWifiEnabled() {
        return SmartWifiSettings.getInstance(context).isSmartWifiCheck();
    }

    public void deinit() {
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "SmartWifiManager deinit!");
        }
        // Removing the listener first keeps a license callback from restarting the feature after
        // the stopAutoDisable below.
        LicenseManager.getInstance(context).removeListener(8);

        stopAutoDisable();
    }
}
