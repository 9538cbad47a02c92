/*
 * Switches mobile data off as an optimization step and records success or failure on the shared
 * record; applyStatus only marks the mobile data trigger started.
 */
package com.pelsavio.mobileutilities.optimizer.task;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerManager;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerStatus;

public class MobileDataTask extends OptimizeTask {
    private final static String logTag = LogTag.getTag(MobileDataTask.class);

    public MobileDataTask(Context context, OptimizeRecord record) {
        super(context, record);
    }

    @Override
    public boolean isAvailable() {
        // Available only while mobile data is already off.
        return !DeviceSettings.isMobileDataEnabled(context);
    }

    @Override
    public void execute() {
        if (isMobileDataEnabled()) {
            boolean ok = DeviceSettings.setMobileData(context, false);

            if (ok) {
                if (DebugFlags.debugEnabled) {
                    Log.d(logTag, "Disable 3g.");
                }
                controller.getFlags().setMobileDataDisabled(true);
                resultCode = 1;
            } else {
                controller.getFlags().setMobileDataFailed(true);
            }
        }
    }

    @Override
    public void applyStatus() {
        if (isMobileDataEnabled()) {
            TriggerManager.getInstance().setStatus(TriggerManager.mobileDataKey, TriggerStatus.started);
        }
    }

    protected boolean isMobileDataEnabled() {
        return DeviceSettings.isMobileDataEnabled(context);
    }
}
