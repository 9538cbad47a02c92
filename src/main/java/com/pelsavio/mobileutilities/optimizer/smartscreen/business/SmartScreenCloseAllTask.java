/*
 * Timer task that switches connections off once the screen has been off for the configured time
 * and no traffic is being detected.
 */
package com.pelsavio.mobileutilities.optimizer.smartscreen.business;

import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.optimizer.smartscreen.prefs.SmartScreenPrefs;

class SmartScreenCloseAllTask implements Runnable {
    final SmartScreenController controller;

    SmartScreenCloseAllTask(SmartScreenController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // When smart-screen check mode is off, the task ends without rescheduling itself.
        if (!controller.prefs.isSmartScreenCheckMode()) {
            return;
        }

        if (!controller.monitor.isTrafficDetected()) {
            controller.monitor.stopMonitor(controller);
            if (DebugFlags.debugEnabled) {
                Log.d(SmartScreenController.TAG,"SmartScreenCloseAllTask start");
            }
    
            // Held across all four changes, so other code synchronizing on SmartScreenPrefs.LOCK
            // sees the original-state flags written as one set.
            synchronized (SmartScreenPrefs.LOCK) {
                controller.disableWifi();
                controller.disableMobileData();
                controller.disableBluetooth();
                controller.disableAutoSync();
            }
    
            // Only mode 0, which SmartScreenReceiver sets on screen off, is moved to 1; any other
            // mode is left alone.
            if (controller.screenCallback.getScreenMode() == 0) {
                controller.screenCallback.setScreenMode(1);
            }
            controller.running = true;
        } else {
            // Traffic is still flowing, so the task checks again in 60 seconds and the monitor
            // keeps running.
            controller.alarmTimer.schedule(controller.closeAllTask, 1 * 60);
        }
    }
}
