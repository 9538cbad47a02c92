/*
 * Turns mobile data off through DeviceSettings when it is on. applyStatus marks the 3g key as
 * started only while mobile data is enabled. runTrigger calls it before doAction, so the check
 * sees data still on and the trigger is recorded for a later restore.
 */
package com.pelsavio.mobileutilities.optimizer.saver.trigger.action;

import android.content.Context;

import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

public class MobileDataTrigger extends BaseTrigger {
    protected Context context;

    public MobileDataTrigger(Context context) {
        this.context = context;
    }

    @Override
    public void doAction() {
        boolean isMobileDataOn = isMobileDataEnabled();
        if (isMobileDataOn) {
            DeviceSettings.setMobileData(context, false);
        }
    }

    protected boolean isMobileDataEnabled() {
        return DeviceSettings.isMobileDataEnabled(context);
    }

    @Override
    public void applyStatus() {
        boolean isMobileDataOn = isMobileDataEnabled();
        if (isMobileDataOn) {
            TriggerManager.getInstance().setStatus(TriggerManager.mobileDataKey, TriggerStatus.started);
        }
    }
}
