/*
 * Turns Wi-Fi back on after a saving trigger, and logs the change when debugging is enabled.
 * doAction acts only when DeviceSettings reports Wi-Fi disabled, so repeated calls do nothing once
 * Wi-Fi is on. applyStatus records the wifi trigger as stopped in TriggerManager, which keeps the
 * status only while triggers are enabled.
 */
package com.pelsavio.mobileutilities.optimizer.saver.trigger.action;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

public class WifiRestore extends BaseTrigger {
    private static final String logTag = LogTag.getTag(WifiRestore.class);
    protected Context context;

    public WifiRestore(Context context) {
        this.context = context;
    }

    @Override
    public void doAction() {
        boolean isWifiOff = DeviceSettings.isWifiDisabled(context);
        if (isWifiOff) {
            DeviceSettings.enableWifi(context);
            if (DebugFlags.debugEnabled)
                Log.d(logTag, "trigger enable wifi task -> Enable wifi.");
        }
    }

    @Override
    public void applyStatus() {
        TriggerManager.getInstance().setStatus(
                TriggerManager.wifiKey,
                TriggerStatus.stopped);
    }
}
