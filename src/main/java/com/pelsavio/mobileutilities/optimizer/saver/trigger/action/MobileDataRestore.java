/*
 * Turns mobile data back on, but only when DeviceSettings reports it as controllable and currently
 * off; otherwise nothing changes. applyStatus records the 3g trigger as stopped in TriggerManager,
 * which keeps the status only while triggers are enabled.
 */
package com.pelsavio.mobileutilities.optimizer.saver.trigger.action;

import android.content.Context;

import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

public class MobileDataRestore extends BaseTrigger {
    protected Context context;

    public MobileDataRestore(Context context) {
        this.context = context;
    }

    @Override
    public void doAction() {
        boolean isMobileOff = DeviceSettings.isMobileDataControllable()
                && !DeviceSettings.isMobileDataEnabled(context);

        if (isMobileOff) {
            DeviceSettings.setMobileData(context, true);
        }
    }

    @Override
    public void applyStatus() {
        TriggerManager.getInstance().setStatus(
                TriggerManager.mobileDataKey,
                TriggerStatus.stopped);
    }
}
