/*
 * Turns the master auto-sync switch off as an optimization step and records it on the shared
 * record; applyStatus only marks the auto-sync trigger started while sync is on.
 */
package com.pelsavio.mobileutilities.optimizer.task;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerManager;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerStatus;

public class SyncTask extends OptimizeTask {
    private final static String logTag = LogTag.getTag(SyncTask.class);

    public SyncTask(Context context, OptimizeRecord record) {
        super(context, record);
    }

    @Override
    public boolean isAvailable() {
        // Available only while master sync is already off.
        return !DeviceSettings.isMasterSyncOn();
    }

    @Override
    public int getPriority() {
        return 500;
    }

    @Override
    public void execute() {
        if (isAutoSyncEnabled()) {
            DeviceSettings.setMasterSyncOff();
            if (DebugFlags.debugEnabled) {
                Log.d(logTag, "Disable Auto-sync.");
            }

            controller.getFlags().setAutoSyncDisabled(true);
            // Left at 0 when sync was already off.
            resultCode = 1;
        }
    }

    @Override
    public void applyStatus() {
        if (isAutoSyncEnabled()) {
            TriggerManager.getInstance().setStatus(TriggerManager.autoSyncKey, TriggerStatus.started);
        }
    }

    protected boolean isAutoSyncEnabled() {
        return DeviceSettings.isMasterSyncOn();
    }
}
