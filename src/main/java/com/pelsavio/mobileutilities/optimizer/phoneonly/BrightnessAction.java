/*
 * Undoes a brightness change when a phone-only task is cancelled. If the screen's brightness level
 * and mode still equal the target values, cancel writes back the original level and mode saved in
 * PhoneOnlyPrefs and flags brightness in PhoneOnlyState. If either value differs, the screen is
 * left as it is. applyStatus marks the brightness trigger as stopped.
 */
package com.pelsavio.mobileutilities.optimizer.phoneonly;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerManager;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerStatus;

public class BrightnessAction extends PhoneOnlyTask {

    private static final String TAG = LogTag.getTag(BrightnessAction.class);
    /**
     * The constructor sets a default of 60; setTargetLevel can change it.
     */
    private int targetLevel;
    /**
     * Fixed at 0 by the constructor; no setter exists, so cancel only restores when the current
     * mode is 0.
     */
    private int targetMode;

    private PhoneOnlyPrefs savedSettings;

    public BrightnessAction(Context context, PhoneOnlyState settings, PhoneOnlyPrefs savedSettings) {
        super(context, settings);
        this.savedSettings = savedSettings;
        targetLevel = 60;
        targetMode = 0;
    }

    public void setTargetLevel(int level) {
        targetLevel = level;
    }

    @Override
    public void cancel() {
        ContentResolver resolver = context.getContentResolver();
        int brightness = DeviceSettings.getScreenBrightness(resolver);
        int mode = DeviceSettings.getBrightnessMode(resolver);

        // Both values must match, so a changed level or a changed mode alone is enough to skip the
        // restore.
        if (brightness == targetLevel && mode == targetMode) {
            int savedBrightness = savedSettings.getOriginBrightness();
            // progress is set to -1 only when the saved level is brighter than the current one.
            // With a current level of 60, a saved 120 sets it and a saved 40 does not; the restore
            // below runs in both cases.
            if (savedBrightness > brightness) {
                progress = 0 - 1;
            }
            settings.setBrightness(true);
            DeviceSettings.setScreenBrightness(context.getContentResolver(), savedBrightness);
            DeviceSettings.setBrightnessMode(context.getContentResolver(), savedSettings.getOriginBrightnessMode());
            if(DebugFlags.debugEnabled){
            	Log.d(TAG, "recover brightness to:" + savedBrightness);
            }
        }        
    }

	@Override
    public void applyStatus() {
		TriggerManager.getInstance().setStatus(TriggerManager.brightnessKey, 
				TriggerStatus.stopped); 

    }
    
}
