package com.pelsavio.mobileutilities.optimizer.smartscreen.business;

import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.optimizer.smartscreen.prefs.SmartScreenPrefs;

import java.util.TimerTask;

class SmartScreenFinishTimerTask extends TimerTask {

    final SmartScreenFinishTask owner;

    SmartScreenFinishTimerTask(SmartScreenFinishTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        synchronized (owner) {
            // Both the master preference and schedule sync must be on. Otherwise the tick is a
            // no-op and the timer keeps firing. A tick that was already running when
            // cancelPendingTasks cleared or replaced this task does nothing.
            if (owner.timerTask == this && owner.settings.isSmartScreenCheckMode()) {

                if (DebugFlags.verboseEnabled) {
                    Log.d(SmartScreenFinishTask.LOG_TAG, "SmartScreenScheduleFinishTask start");
                }

                boolean scheduleEnabled = owner.settings.isScheduleSync();

                if (scheduleEnabled) {
                    // The monitor is stopped before the radios go off, so the shutdown itself
                    // does not count as traffic.
                    if (!owner.scheduleRegistry.isTrafficDetected()) {
                        owner.scheduleRegistry.stopMonitor(owner);

                        synchronized (SmartScreenPrefs.LOCK) {

                            owner.disableWifi();
                            owner.disableMdc();
                            owner.disableAs();

                        }

                        owner.finished = true;

                        // Stops further ticks once the radios are off. A new start() is needed to
                        // run again.
                        owner.timer.cancel();
                    }

                }

            }
        }
    }
}
