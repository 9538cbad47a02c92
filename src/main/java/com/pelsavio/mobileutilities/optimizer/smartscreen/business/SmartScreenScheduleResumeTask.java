/*
 * Periodically turns wifi, mobile data and auto sync back on while the screen stays off. start()
 * arms a Timer with a SmartScreenScheduleResumeTimerTask. Its ticks call the enable methods and
 * then start the manager's finish task, which turns the connections off again after the network
 * goes quiet. Each enable method acts only when its original flag is set in SmartScreenPrefs.
 * start itself and SmartScreenManager both call cancelPendingTasks, which drops the current task
 * and timer.
 */
package com.pelsavio.mobileutilities.optimizer.smartscreen.business;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.AutoSyncRestore;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.MobileDataRestore;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.WifiRestore;
import com.pelsavio.mobileutilities.optimizer.smartscreen.prefs.SmartScreenPrefs;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

import java.util.Timer;
import java.util.TimerTask;

public class SmartScreenScheduleResumeTask {
    private Timer timer;
    private TimerTask timerTask;

    public SmartScreenScheduleResumeTask(Context context, SmartScreenManager manager) {
        this.context = context;
        this.screenManager = manager;
        settings = SmartScreenPrefs.getInstance(context);
    }

    static final String LOG_TAG = LogTag.getTag(SmartScreenScheduleResumeTask.class);

    private Context context;
    /**
     * The timer task sets this to true after a tick resumes connections, and cancelPendingTasks
     * resets it.
     */
    boolean active = false;

    SmartScreenPrefs settings;


    SmartScreenManager screenManager;

    public void start() {

        cancelPendingTasks();
        timerTask = new SmartScreenScheduleResumeTimerTask(this);
        timer = new Timer();
        int intervalTime =
                SmartScreenPrefs.getInstance(context).getTimeWhenSmartScreenResume();

        // The stored interval is in minutes and serves as both the first delay and the period: 30
        // gives 30 * 60 * 1000 = 1800000 ms. It must be positive, because Timer.schedule rejects a
        // period of zero or less with IllegalArgumentException.
        timer.schedule(timerTask, intervalTime * 60 * 1000, intervalTime * 60 * 1000);

    }

    protected void enableAs() {

        boolean asEnabled = settings.isSmartScreenOriginalAutosync();

        if (asEnabled) {
            new AutoSyncRestore(context).runTrigger();

            if (DebugFlags.verboseEnabled) {
                Log.d(LOG_TAG, "SmartScreenScheduleResumeTask -> Enable AS.");
            }
        }

    }

    protected void enableMdc() {
        // Mobile data needs both a controllable setting and the recorded original flag.
        boolean canControlled = DeviceSettings.isMobileDataControllable();
        boolean mdcEnabled = settings.isMobileDataConnection();

        if (canControlled && mdcEnabled) {
            new MobileDataRestore(context).runTrigger();

            if (DebugFlags.verboseEnabled) {
                Log.d(LOG_TAG, "SmartScreenScheduleResumeTask -> Enable MDC.");
            }

        }
    }

    protected void enableWifi() {

        if (settings.isOriginalWifi()) {
            new WifiRestore(context).runTrigger();

            if (DebugFlags.verboseEnabled) {
                Log.d(LOG_TAG, "SmartScreenScheduleResumeTask -> Enable wifi.");
            }
        }
    }

    public void cancelPendingTasks() {

        active = false;

        try {

            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.purge();
                timer = null;
            }
        } catch (Exception e) {

            if (DebugFlags.debugEnabled) {
                Log.d(LOG_TAG, "stopLastUnfinishedTask exception:" + e.getMessage());
            }

        }

    }

}
