/*
 * Shortens the screen timeout as an optimization step. execute reads the current timeout. When
 * DeviceSettings reports it out of range, execute writes 15 seconds, flags the record and sets
 * resultCode to 1. applyStatus makes the same check but only records the 15000 ms value on the
 * screen timeout trigger.
 */
package com.pelsavio.mobileutilities.optimizer.task;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerManager;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerStatus;

public class StandbyTask extends OptimizeTask {
    private final static String logTag = LogTag.getTag(StandbyTask.class);

    public StandbyTask(Context context, OptimizeRecord record) {
        super(context, record);
    }

    protected void applyStandbyTime(int newTime) {
        ContentResolver cr = context.getContentResolver();

        DeviceSettings.setScreenTimeout(cr, newTime);
        controller.getFlags().setStandbyAdjusted(true);
        resultCode = 1;
    }

    protected boolean isStandbyChangeable(int standbyTime) {
        return DeviceSettings.isTimeoutOutOfRange(standbyTime);
    }

    @Override
    public int getPriority() {
        return 500;
    }

    protected int computeStandbyTime(int currentTime) {
        // shorten standby time to 15 secs
        int standbyTime = 15 * 1000;

        if (DebugFlags.debugEnabled) {
            Log.d(logTag, "Adjust screen standby time from " + currentTime + " to " + standbyTime);
        }

        return standbyTime;
    }

    @Override
    public void execute() {
        int standbyTime = DeviceSettings.getScreenTimeout(context.getContentResolver());

        if (isStandbyChangeable(standbyTime)) {
            applyStandbyTime(computeStandbyTime(standbyTime));
        }
    }

    @Override
    public void applyStatus() {
        int standbyTime = DeviceSettings.getScreenTimeout(context.getContentResolver());

        if (isStandbyChangeable(standbyTime)) {
            TriggerManager.getInstance().setStatusAndValue(
                    TriggerManager.screenTimeoutKey, TriggerStatus.started, computeStandbyTime(standbyTime));
        }
    }
}
