/*
 * Restores the master auto-sync setting. doAction turns sync back on only when it is off.
 * applyStatus records the autosync trigger as stopped in TriggerManager, which keeps the status
 * only while triggers are enabled.
 */
package com.pelsavio.mobileutilities.optimizer.saver.trigger.action;

import android.content.Context;

import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

public class AutoSyncRestore extends BaseTrigger {
    protected Context context;

    public AutoSyncRestore(Context context) {
        this.context = context;
    }

    @Override
    public void doAction() {
        boolean isAutoSyncOn = DeviceSettings.isMasterSyncOn();
        if (!isAutoSyncOn) {
            DeviceSettings.setMasterSyncOn();
        }
    }

    @Override
    public void applyStatus() {
        TriggerManager.getInstance().setStatus(
                TriggerManager.autoSyncKey,
                TriggerStatus.stopped);
    }
}
