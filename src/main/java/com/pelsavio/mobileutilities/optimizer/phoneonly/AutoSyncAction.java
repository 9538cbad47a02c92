/*
 * Restores master auto-sync when a phone-only task is cancelled. isRunning reports the current
 * sync state, and cancel turns sync back on only when it is off, recording that in the shared
 * PhoneOnlyState. applyStatus marks the auto-sync trigger as stopped in the TriggerManager
 * singleton.
 */
package com.pelsavio.mobileutilities.optimizer.phoneonly;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerManager;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerStatus;

public class AutoSyncAction extends PhoneOnlyTask
{
    private static final String TAG = LogTag.getTag(AutoSyncAction.class);

    public AutoSyncAction(Context context, PhoneOnlyState settings) {
        super(context, settings);
    }

    @Override
    public boolean isRunning() {
        return DeviceSettings.isMasterSyncOn();
    }

    @Override
    public void cancel() {
        // When sync is already on, cancel changes nothing: sync, the settings flag and progress
        // stay as they are.
        if (DeviceSettings.isMasterSyncOn() == false) {
            DeviceSettings.setMasterSyncOn();
            if(DebugFlags.debugEnabled){
            	Log.d(TAG, "enable auto sync");
            }
            settings.setAutoSync(true);
            // progress becomes -1 only on the path that actually switched sync back on.
            progress = 0 - 1;
        }        
    }

    @Override
    public void applyStatus() {
    	TriggerManager.getInstance().setStatus(TriggerManager.autoSyncKey, 
    			TriggerStatus.stopped); 
    }

}
