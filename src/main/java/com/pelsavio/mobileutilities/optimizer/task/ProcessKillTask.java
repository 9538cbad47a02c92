/*
 * Kills background apps on every execute, with no precondition check, and stores the list of
 * killed apps on the shared record.
 */
package com.pelsavio.mobileutilities.optimizer.task;

import android.content.Context;

import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerManager;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerStatus;

import java.util.List;

public class ProcessKillTask extends OptimizeTask {

    public ProcessKillTask(Context context, OptimizeRecord record) {
        super(context, record);
    }

    @Override
    public void execute() {
        List killedApps = DeviceSettings.killBackgroundApps(context);

        controller.getFlags().setAppsKilled(true);
        controller.setItems(killedApps);
        // resultCode is the level index that DeviceSettings gives for the kill count, not just 0
        // or 1.
        resultCode = DeviceSettings.toLevelIndex(killedApps.size());
    }

    @Override
    public void applyStatus() {
        // Marks the trigger executed rather than started, and does so unconditionally.
        TriggerManager.getInstance().setStatus(TriggerManager.killAppKey, TriggerStatus.executed);
    }
}
