/*
 * Re-enables Wi-Fi when a phone-only task is cancelled. isRunning reports whether Wi-Fi is
 * enabled, and cancel enables it only when it reads as disabled, recording that in PhoneOnlyState.
 * applyStatus marks the Wi-Fi trigger as stopped.
 */
package com.pelsavio.mobileutilities.optimizer.phoneonly;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerManager;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerStatus;

public class WifiAction extends PhoneOnlyTask {

    private static final String TAG = LogTag.getTag(WifiAction.class);

    public WifiAction(Context context, PhoneOnlyState settings) {
        super(context, settings);
    }

    @Override
    public boolean isRunning() {
        return DeviceSettings.isWifiEnabled(context);
    }

    @Override
    public void cancel() {
        // The check uses isWifiDisabled rather than negating isRunning. If Wi-Fi is not reported
        // disabled, nothing changes.
        if (DeviceSettings.isWifiDisabled(context)) {
            DeviceSettings.enableWifi(context);
            if(DebugFlags.debugEnabled){
            	Log.d(TAG, "enable wifi");
            }
            settings.setWifi(true);
            // progress is set to -1 only after Wi-Fi was enabled here.
            progress = 0 - 1;
        }
    }

    @Override
    public void applyStatus() {
    	TriggerManager.getInstance().setStatus(TriggerManager.wifiKey, 
    			TriggerStatus.stopped); 
    }

}
