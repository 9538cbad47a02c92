/*
 * Runs once when an off check's delay expires. It turns Wi-Fi off if Wi-Fi is on but still not
 * connected, the screen counts as on, and the owning SmartWifiChecker still has only an off check
 * pending. Before running WifiTrigger, it marks the off as made by Smart Wi-Fi through the manager
 * flag and closer 1, which the receiver and restore paths read.
 */
package com.pelsavio.mobileutilities.optimizer.smartwifi.business;

import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.WifiTrigger;
import com.pelsavio.mobileutilities.optimizer.smartwifi.settings.SmartWifiSettings;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.task.WifiSettings;

import java.util.TimerTask;

class WifiOffTask extends TimerTask {
    final SmartWifiChecker owner;

    WifiOffTask(SmartWifiChecker smartWifiChecker) {
        super();
        owner = smartWifiChecker;
    }

    @Override
    public void run() {
        // Returning here leaves offScheduled set, so startCheck keeps returning early until
        // stopLastTask clears it.
        if (!SmartWifiSettings.getInstance(owner.context).isSmartWifiCheck()) {
            return;
        }

        if (DebugFlags.debugEnabled) {
            Log.d(SmartWifiChecker.TAG, "SmartWifiCheckTask start");
        }

        if (DeviceSettings.isWifiOn(owner.context) && !DeviceSettings.isWifiConnected(owner.context)) {
            if (owner.isScreenOn()) {
                if (!owner.resetScheduled) {
                    if (owner.offScheduled) {
                        owner.manager.setDisabledBySmartWifi(true);
                        WifiSettings.getInstance().setCloser(1);
                        WifiTrigger wifiTrigger = new WifiTrigger(owner.context);
                        wifiTrigger.runTrigger();

                        if (DebugFlags.debugEnabled) {
                            Log.d(SmartWifiChecker.TAG, "SmartWifiCheckTask turn off wifi");
                        }
                    }
                }
            }
        }
        // These are cleared even when nothing was turned off, so every completed run reports a
        // finished check.
        owner.offScheduled = false;
        owner.checkFinished = true;
    }
}
