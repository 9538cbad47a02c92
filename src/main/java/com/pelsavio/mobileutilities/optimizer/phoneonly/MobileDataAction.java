/*
 * Re-enables mobile data when a phone-only task is cancelled. isRunning reports whether data is
 * enabled. cancel switches data on only if it is off, then records in PhoneOnlyState either
 * success or a failed attempt. applyStatus marks the mobile-data trigger as stopped.
 */
package com.pelsavio.mobileutilities.optimizer.phoneonly;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerManager;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerStatus;

public class MobileDataAction extends PhoneOnlyTask {

    private static final String TAG = LogTag.getTag(MobileDataAction.class);

    public MobileDataAction(Context context, PhoneOnlyState settings) {
        super(context, settings);
    }

    @Override
    public boolean isRunning() {
        return DeviceSettings.isMobileDataEnabled(context);
    }

    @Override
    public void cancel() {
        if (DeviceSettings.isMobileDataEnabled(context) == false) {
        	// setMobileData reports success. On success the mobile-data flag is set and progress
        	// becomes -1.
        	if (DeviceSettings.setMobileData(context, true)) {
                if(DebugFlags.debugEnabled){
                	Log.d(TAG, "Enable 3g.");
                }
                settings.setMobileData(true);
                progress = 0 - 1;
            }
        	else {
                if(DebugFlags.debugEnabled){
                	Log.d(TAG, "error in enable 3g.");
                }
            	settings.setFailedCloseMobileData(true);
            }
        }
        else {
            if(DebugFlags.debugEnabled){
            	Log.d(TAG, "3g is enabled.");
            }
        }
    }

    @Override
    public void applyStatus() {
    	TriggerManager.getInstance().setStatus(TriggerManager.mobileDataKey,
    			TriggerStatus.stopped); 
    }

}
