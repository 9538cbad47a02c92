/*
 * Lowers screen brightness as one optimization step. execute reads the current brightness and asks
 * DeviceSettings whether it should change. If so, it writes the reduced value, flags the record
 * and sets resultCode to 1. applyStatus runs the same check but only records the reduced value on
 * the brightness trigger.
 */
package com.pelsavio.mobileutilities.optimizer.task;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerManager;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerStatus;

public class BrightnessTask extends OptimizeTask {
    private final static String logTag = LogTag.getTag(BrightnessTask.class);

    public BrightnessTask(Context context, OptimizeRecord record) {
        super(context, record);
    }

    /**
     * These protected hooks let subclasses change when brightness is adjusted and by how much.
     */
    protected void applyBrightness(int newBrightness) {
        ContentResolver cr = context.getContentResolver();

        DeviceSettings.setScreenBrightness(cr, newBrightness);
        controller.getFlags().setBrightnessAdjusted(true);
        resultCode = 1;
    }

    protected boolean isBrightnessChangeable(int brightness) {
        return DeviceSettings.shouldAdjustBrightness(context.getContentResolver(), brightness);
    }

    @Override
    public int getPriority() {
        return 500;
    }

    protected int computeBrightness(int currentBrightness) {
        int brightness = DeviceSettings.reduceBrightness(currentBrightness);

        if (DebugFlags.debugEnabled) {
            Log.d(logTag, "Adjust screen brightness from " + currentBrightness + " to " + brightness);
        }

        return brightness;
    }

    @Override
    public void execute() {
        int brightness = DeviceSettings.getScreenBrightness(context.getContentResolver());

        if (isBrightnessChangeable(brightness)) {
            applyBrightness(computeBrightness(brightness));
        }
    }

    @Override
    public void applyStatus() {
        int brightness = DeviceSettings.getScreenBrightness(context.getContentResolver());

        if (isBrightnessChangeable(brightness)) {
            // The setting itself is left unchanged here; computeBrightness logs the planned change
            // a second time.
            TriggerManager.getInstance().setStatusAndValue(
                    TriggerManager.brightnessKey,
                    TriggerStatus.started,
                    computeBrightness(brightness));
        }
    }
}
