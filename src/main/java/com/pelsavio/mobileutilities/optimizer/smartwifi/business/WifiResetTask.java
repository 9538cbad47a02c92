/*
 * Runs once when a reset check's delay expires. It turns Wi-Fi off if Wi-Fi is on, not connected,
 * a reset is still pending and the screen counts as on. It records the off the same way
 * WifiOffTask does, through the manager flag and closer 1, so the next disabled broadcast
 * schedules the resume timer.
 */
package com.pelsavio.mobileutilities.optimizer.smartwifi.business;

import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.WifiTrigger;
import com.pelsavio.mobileutilities.optimizer.smartwifi.settings.SmartWifiSettings;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.task.WifiSettings;

import java.util.TimerTask;

class WifiResetTask extends TimerTask {
    final SmartWifiChecker owner;

    WifiResetTask(SmartWifiChecker smartWifiChecker) {
        super();
        owner = smartWifiChecker;
    }

    @Override
    public void run() {
        if (!SmartWifiSettings.getInstance(owner.context).isSmartWifiCheck()) {
            return;
        }

        if (DebugFlags.debugEnabled) {
            Log.d(SmartWifiChecker.TAG, "SmartWifiCheckTask reset start");
        }

        if (DeviceSettings.isWifiOn(owner.context) && !DeviceSettings.isWifiConnected(owner.context)) {
            // Unlike WifiOffTask, the pending-flag test comes before the screen test and
            // offScheduled is not consulted.
            if (owner.resetScheduled) {
                if (owner.isScreenOn()) {
                    owner.manager.setDisabledBySmartWifi(true);
                    WifiSettings.getInstance().setCloser(1);
                    WifiTrigger wifiTrigger = new WifiTrigger(owner.context);
                    wifiTrigger.runTrigger();
                    if (DebugFlags.debugEnabled) {
                        Log.d(SmartWifiChecker.TAG, "SmartWifiCheckTask reset turn off wifi");
                    }
                }
            }
        }
        // Clearing resetScheduled lets startCheck and startResetCheck schedule again.
        // checkFinished becomes true even if Wi-Fi was left on.
        owner.resetScheduled = false;
        owner.checkFinished = true;
    }
}
