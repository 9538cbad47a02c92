/*
 * Turns Wi-Fi off to save power when it is on, and logs the change while debugging is enabled.
 * applyStatus marks the wifi key as started only while Wi-Fi is on. runTrigger calls applyStatus
 * before doAction, so the status is checked before Wi-Fi goes off.
 */
package com.pelsavio.mobileutilities.optimizer.saver.trigger.action;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

public class WifiTrigger extends BaseTrigger {
    private static final String logTag = LogTag.getTag(WifiTrigger.class);
    protected Context context;

    public WifiTrigger(Context context) {
        this.context = context;
    }

    @Override
    public void doAction() {
        boolean isWifiOn = isWifiEnabled();
        if (isWifiOn) {
            DeviceSettings.disableWifi(context);
            if (DebugFlags.debugEnabled)
                Log.d(logTag, "trigger close wifi task -> Disable wifi.");
        }
    }

    protected boolean isWifiEnabled() {
        return DeviceSettings.isWifiEnabled(context);
    }

    @Override
    public void applyStatus() {
        // Checked before doAction switches Wi-Fi off. When Wi-Fi is already off, nothing is
        // recorded, so no stale started status remains.
        boolean isWifiOn = isWifiEnabled();
        if (isWifiOn) {
            TriggerManager.getInstance().setStatus(TriggerManager.wifiKey, TriggerStatus.started);
        }
    }
}
