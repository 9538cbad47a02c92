/*
 * Turns master auto-sync off to save power. applyStatus marks autosync as started only when sync
 * is currently on. runTrigger calls it before doAction, so the trigger is recorded only when there
 * is something to switch off and later restore.
 */
package com.pelsavio.mobileutilities.optimizer.saver.trigger.action;

import android.content.Context;

import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

public class AutoSyncTrigger extends BaseTrigger {
    protected Context context;

    public AutoSyncTrigger(Context context) {
        this.context = context;
    }

    @Override
    public void doAction() {
        boolean isAutoSyncOn = isAutoSyncEnabled();
        if (isAutoSyncOn) {
            DeviceSettings.setMasterSyncOff();
        }
    }

    protected boolean isAutoSyncEnabled() {
        return DeviceSettings.isMasterSyncOn();
    }

    @Override
    public void applyStatus() {
        boolean isAutoSyncOn = isAutoSyncEnabled();
        if (isAutoSyncOn) {
            TriggerManager.getInstance().setStatus(TriggerManager.autoSyncKey, TriggerStatus.started);
        }
    }
}
