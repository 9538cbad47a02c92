/*
 * Runs one scheduled resume tick for SmartScreenScheduleResumeTask. When the check-mode and
 * schedule sync switches are both on, it restores connections under SmartScreenPrefs.LOCK and then
 * starts the manager's finish task. Otherwise the tick does nothing and the timer keeps firing.
 */
package com.pelsavio.mobileutilities.optimizer.smartscreen.business;

import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.optimizer.smartscreen.prefs.SmartScreenPrefs;
import com.pelsavio.mobileutilities.optimizer.task.WifiSettings;

import java.util.TimerTask;

class SmartScreenScheduleResumeTimerTask extends TimerTask {

    final SmartScreenScheduleResumeTask owner;

    SmartScreenScheduleResumeTimerTask(SmartScreenScheduleResumeTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // The switches are read anew on each tick, so turning the mode off takes effect at the
        // next tick even if the timer is never cancelled.
        if (owner.settings.isSmartScreenCheckMode()) {

            if (DebugFlags.verboseEnabled) {
                Log.v(SmartScreenScheduleResumeTask.LOG_TAG,
                        "SmartScreenScheduleResumeTask start");
            }

            boolean scheduleEnabled = owner.settings.isScheduleSync();
            if (scheduleEnabled) {

                synchronized (SmartScreenPrefs.LOCK) {

                    // With jafEnabled, each connection whose screenConfig switch is true stays
                    // off. Wifi is the exception and is still restored when the WifiSettings
                    // reminder is off. Unlike SmartScreenResumeAllTask, this tick never restores
                    // Bluetooth.
                    if (owner.screenManager.isJafEnabled()) {

                        if (!owner.screenManager.isWifiConfigured()
                                || !WifiSettings.getInstance().getReminder()) {
                            if (DebugFlags.verboseEnabled) {
                                Log.d(SmartScreenScheduleResumeTask.LOG_TAG,
                                        "SmartScreenScheduleResumeTask jaf enabled and close wifi");
                            }
                            owner.enableWifi();
                        }

                        if (!owner.screenManager.isMdcConfigured()) {
                            if (DebugFlags.verboseEnabled) {
                                Log.d(SmartScreenScheduleResumeTask.LOG_TAG,
                                        "SmartScreenScheduleResumeTask jaf enabled and close MDC");
                            }
                            owner.enableMdc();
                        }

                        if (!owner.screenManager.isAsConfigured()) {
                            if (DebugFlags.verboseEnabled) {
                                Log.d(SmartScreenScheduleResumeTask.LOG_TAG,
                                        "SmartScreenScheduleResumeTask jaf enabled and close AS");
                            }
                            owner.enableAs();
                        }

                    } else {

                        owner.enableWifi();
                        owner.enableMdc();
                        owner.enableAs();

                    }

                }

                // This runs outside the lock. Each tick restarts the finish task, whose timer
                // waits two minutes and then, at its first tick that sees no traffic, turns the
                // connections off again.
                owner.screenManager.startFinishTask();
                owner.active = true;
            }

        }
    }
}
