/*
 * Holds at most one pending timer that turns Wi-Fi back on after the configured resume minutes.
 * start always cancels the previous timer first, then schedules a SmartWifiOnTimerTask. stop
 * cancels it and clears resumed, which the timer task sets after a resume attempt made while the
 * screen counts as on. SmartWifiManager.stopOnTask calls stop whenever the receiver sees Wi-Fi
 * enabling, scanning or associating, so any pending resume is dropped.
 */
package com.pelsavio.mobileutilities.optimizer.smartwifi.business;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.mode.ModeChecker;
import com.pelsavio.mobileutilities.optimizer.smartwifi.settings.SmartWifiSettings;

import java.util.Timer;
import java.util.TimerTask;

public class SmartWifiOnTask {
    static final String TAG = LogTag.getTag(SmartWifiOnTask.class);

    Context context;
    boolean resumed;

    private SmartWifiManager manager;
    private Timer timer;
    private TimerTask task;

    public SmartWifiOnTask(Context context, SmartWifiManager smartWifiManager) {
        resumed = false;
        this.context = context;
        this.manager = smartWifiManager;
    }

    /**
     * Return whether the screen is on; global builds always report true.
     */
    final boolean isScreenOn() {
        // When isMasiaMode is false, the screen state is ignored and the resume always proceeds.
        if (!ModeChecker.isMasiaMode(context)) {
            Log.d(TAG, "checkScreenState() - Global build does not need to check screen state, always return true");
            return true;
        } else {
            PowerManager powerManager = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            return powerManager.isScreenOn();
        }
    }

    /**
     * start on task to resume wifi
     */
    public synchronized void start() {
        stop();

        task = new SmartWifiOnTimerTask(this);

        timer = new Timer();

        int checkMins = SmartWifiSettings.getInstance(context).getResumeMinutes();
        // Example: the default 15 minutes gives 15 * 60 * 1000 = 900000 ms before the resume
        // attempt.
        int checkMs = checkMins * 60 * 1000;
        timer.schedule(task, checkMs);
    }

    /**
     * stop old on task
     */
    public synchronized void stop() {
        resumed = false;
        try {
            if (task != null) {
                task.cancel();
                task = null;
            }
            if (timer != null) {
                timer.purge();
                timer = null;
            }
        } catch (Exception e) {
            if (DebugFlags.verboseEnabled) {
                Log.d(TAG, "stopLastUnfinishedTask exception:" + e.getMessage());
            }
        }
    }
}
