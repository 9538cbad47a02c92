/*
 * Schedules one delayed Wi-Fi check at a time on a fresh Timer and tracks which kind is pending.
 * startCheck arms a WifiOffTask and startResetCheck arms a WifiResetTask. Both wait the configured
 * check minutes, and the tasks read and clear the shared resetScheduled, offScheduled and
 * checkFinished flags when they run. A reset check replaces a pending off check, but an off check
 * never replaces either kind. stopLastTask cancels the pending task and clears both scheduled
 * flags so a new check can start.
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

public class SmartWifiChecker {
    static final String TAG = LogTag.getTag(SmartWifiChecker.class);

    SmartWifiManager manager;
    Context context;
    /**
     * Set by a task after it runs. SmartWifiManager.isCheckFinished exposes it to the screen-on
     * handler, and stopLastTask clears it.
     */
    boolean checkFinished;

    boolean resetScheduled;

    protected boolean offScheduled;

    private Timer timer;
    private TimerTask checkTask;

    public SmartWifiChecker(Context context, SmartWifiManager smartWifiManager) {
        this.checkFinished = false;
        this.context = context;
        this.manager = smartWifiManager;
        this.resetScheduled = false;
        this.offScheduled = false;
    }

    /**
     * Return whether the screen is on; global builds always report true.
     */
    final boolean isScreenOn() {
        if (!ModeChecker.isMasiaMode(context)) {
            Log.d(TAG, "checkScreenState() - Don't care screen state on Global Build");
            return true;
        } else {
            PowerManager powerManager = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            return powerManager.isScreenOn();
        }
    }

    /**
     * Schedule the current check task after the configured delay.
     */
    private void scheduleCheck() {
        int checkMins = SmartWifiSettings.getInstance(context).getCheckMinutes();
        // Example: the default 3 minutes gives 3 * 60 * 1000 = 180000 ms. The product is an int,
        // so it stays exact up to 35791 minutes.
        int checkMs = checkMins * 60 * 1000;
        timer.schedule(checkTask, checkMs);
    }

    /**
     * start check process
     */
    public synchronized void startCheck() {
        // Scan broadcasts call this repeatedly; returning here keeps the delay of an already
        // pending check from restarting.
        if (resetScheduled || offScheduled) {
            return;
        }

        stopLastTask();

        checkTask = new WifiOffTask(this);

        timer = new Timer();
        scheduleCheck();
        offScheduled = true;
    }

    /**
     * start reset check process
     */
    public synchronized void startResetCheck() {
        if (resetScheduled) {
            return;
        }

        stopLastTask();

        checkTask = new WifiResetTask(this);

        timer = new Timer();
        scheduleCheck();
        resetScheduled = true;
    }

    public boolean isFinished() {
        return checkFinished;
    }

    public synchronized void stopLastTask() {
        checkFinished = false;
        try {
            if (checkTask != null) {
                checkTask.cancel();
                checkTask = null;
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
        offScheduled = false;
        resetScheduled = false;
    }
}
