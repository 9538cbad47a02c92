/*
 * Runs once when a SmartWifiOnTask delay expires and tries to turn Wi-Fi back on. It reads the
 * owner's context and screen state and sets the owner's resumed flag.
 */
package com.pelsavio.mobileutilities.optimizer.smartwifi.business;

import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.WifiRestore;
import com.pelsavio.mobileutilities.optimizer.smartwifi.settings.SmartWifiSettings;
import com.pelsavio.mobileutilities.optimizer.task.WifiSettings;

import java.util.TimerTask;

class SmartWifiOnTimerTask extends TimerTask{
    final SmartWifiOnTask owner;

    SmartWifiOnTimerTask(SmartWifiOnTask smartWifiOnTask) {
        super();
        owner = smartWifiOnTask;
    }

    @Override
    public void run() {
        // A cleared Smart Wi-Fi setting skips the resume and leaves resumed false.
        if (!SmartWifiSettings.getInstance(owner.context).isSmartWifiCheck()) {
            return;
        }

        if (owner.isScreenOn()) {
            // Wi-Fi is restored only when closer is 1, the value the check tasks store before
            // turning it off. resumed is still set when closer differs.
            if (WifiSettings.getInstance().getCloser() == 1) {
                if (DebugFlags.debugEnabled) {
                    Log.d(SmartWifiOnTask.TAG, "smartWifiManager enableWifi when closed by smart wifi");
                }
                WifiRestore restoreService = new WifiRestore(owner.context);
                restoreService.runTrigger();
            }
            if (DebugFlags.debugEnabled) {
                Log.d(SmartWifiOnTask.TAG, "smartWifiManager enableWifi");
            }
            owner.resumed = true;
        } else {
            if (DebugFlags.debugEnabled) {
                Log.d(SmartWifiOnTask.TAG, "Smart Wi-Fi does not resume Wi-Fi since screen is OFF");
            }
        }
    }
}
