/*
 * Undoes a screen-timeout change when a phone-only task is cancelled. If the current timeout still
 * equals the target value, cancel writes back the original timeout from PhoneOnlyPrefs and flags
 * it in PhoneOnlyState. applyStatus marks the screen-timeout trigger as stopped.
 */
package com.pelsavio.mobileutilities.optimizer.phoneonly;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerManager;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerStatus;

public class ScreenTimeoutAction extends PhoneOnlyTask {
    private static final String TAG = LogTag.getTag(ScreenTimeoutAction.class);

    private PhoneOnlyPrefs savedSettings;
    
    /**
     * Milliseconds; defaults to 15*1000 = 15000 and can be changed through setTimeoutMs.
     */
    private int timeoutMs; 
    public ScreenTimeoutAction(Context context, PhoneOnlyState settings, 
            PhoneOnlyPrefs savedSettings) {
        super(context, settings);
        this.savedSettings = savedSettings;
        timeoutMs = 15*1000; 
    }

    public void setTimeoutMs(int timeout) {
        timeoutMs = timeout;
    }
    
    @Override
    public void cancel() {
        int timeout = DeviceSettings.getScreenTimeout(context.getContentResolver());
        // A timeout that differs from the target is left alone, with nothing restored or flagged.
        if (timeout == timeoutMs) {
            int saved = savedSettings.getOriginTimeout();
            // progress becomes -1 when the saved timeout is longer, or when it is negative and
            // differs from the current one. With 15000 current, a saved 30000 or -1 sets it, while
            // a saved 10000 does not.
            if (saved > timeout || (saved < 0 && saved != timeout)) {
                progress = 0 - 1;
            }
            settings.setScreenTimeout(true);
            DeviceSettings.setScreenTimeout(context.getContentResolver(), saved);
            if(DebugFlags.debugEnabled){
            	Log.d(TAG, "recover screen time out to:" + saved);
            }
        }
    }

    @Override
    public void applyStatus() {
		TriggerManager.getInstance().setStatus(TriggerManager.screenTimeoutKey,
				TriggerStatus.stopped); 
    }

}
