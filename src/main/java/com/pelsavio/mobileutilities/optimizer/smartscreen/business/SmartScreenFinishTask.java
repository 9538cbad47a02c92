/*
 * Turns wifi, mobile data and auto sync back off after a scheduled resume, once the network goes
 * quiet. start() arms a Timer whose SmartScreenFinishTimerTask ticks while a TrafficMonitor
 * watches this object. On a tick with no traffic detected, the tick stops the monitor, calls the
 * three disable methods under SmartScreenPrefs.LOCK, sets finished and cancels the timer. Each
 * disable method acts only when the matching original flag in SmartScreenPrefs is set. start calls
 * cancelPendingTasks first, so a restart drops the previous timer task and monitor registration
 * before arming new ones.
 */
package com.pelsavio.mobileutilities.optimizer.smartscreen.business;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.AutoSyncTrigger;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.MobileDataTrigger;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.WifiTrigger;
import com.pelsavio.mobileutilities.optimizer.smartscreen.prefs.SmartScreenPrefs;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.task.WifiSettings;
import com.pelsavio.mobileutilities.optimizer.traffic.TrafficMonitor;

import java.util.Timer;
import java.util.TimerTask;

public class SmartScreenFinishTask {
    public SmartScreenFinishTask(Context context) {
        this.context = context;
        settings = SmartScreenPrefs.getInstance(context);
    }

    static final String LOG_TAG = LogTag.getTag(SmartScreenFinishTask.class);

    SmartScreenPrefs settings;

    Timer timer;

    /**
     * The timer task sets this to true once it has turned connections off, and cancelPendingTasks
     * resets it to false.
     */
    boolean finished = false;

    TimerTask timerTask;

    TrafficMonitor scheduleRegistry = null;

    private Context context;

    public synchronized void start() {

        cancelPendingTasks();
        timerTask = new SmartScreenFinishTimerTask(this);
        timer = new Timer();
        // The first tick comes after 120000 ms (2 minutes) and then one every 60000 ms (1 minute),
        // until a quiet tick cancels the timer or cancelPendingTasks replaces the task.
        timer.schedule(timerTask, 120000, 60000);
        scheduleRegistry = TrafficMonitor.getInstance(context);
        scheduleRegistry.startMonitor(this);

    }

    protected void disableAs() {

        boolean asEnabled = settings.isSmartScreenOriginalAutosync();

        if (asEnabled) {

            new AutoSyncTrigger(context).runTrigger();

            if (DebugFlags.verboseEnabled) {
                Log.d(LOG_TAG, "SmartScreenScheduleFinishTask -> Disable AS.");
            }

        }

    }

    protected void disableMdc() {
        boolean canControlled = DeviceSettings.isMobileDataControllable();
        boolean mdcEnabled = settings.isMobileDataConnection();

        if (canControlled && mdcEnabled) {
            new MobileDataTrigger(context).runTrigger();

            if (DebugFlags.verboseEnabled) {
                Log.d(LOG_TAG, "SmartScreenScheduleFinishTask -> Disable MDC.");
            }

        }
    }

    protected void disableWifi() {

        WifiSettings.getInstance().setCloser(5);

        if (settings.isOriginalWifi()) {

            new WifiTrigger(context).runTrigger();

            if (DebugFlags.verboseEnabled) {
                Log.d(LOG_TAG, "SmartScreenScheduleFinishTask -> Disable wifi.");
            }

        }
    }

    public synchronized void cancelPendingTasks() {

        finished = false;

        try {

            // Setting timerTask to null matters because a tick waiting on this object's lock then
            // sees owner.timerTask != this and does nothing.
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.purge();
                timer = null;
            }
            if (scheduleRegistry != null) {
                scheduleRegistry.stopMonitor(this);
                scheduleRegistry = null;
            }

        } catch (Exception e) {

            if (DebugFlags.debugEnabled) {
                Log.d(LOG_TAG, "stopLastUnfinishedTask exception:" + e.getMessage());
            }

        }

    }

}
