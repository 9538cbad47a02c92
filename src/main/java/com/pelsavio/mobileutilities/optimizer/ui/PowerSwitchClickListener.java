/*
 * Starts the mode through TaskLauncher when the battery manager's power model reports it disabled
 * and stops it otherwise, passing the activity's uiHandler to receive the progress messages.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

import com.pelsavio.mobileutilities.optimizer.task.TaskLauncher;

class PowerSwitchClickListener implements View.OnClickListener {
    final OptimizerMainStatusActivity activity;

    PowerSwitchClickListener(OptimizerMainStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // StatusActivityHandler makes this layout clickable again on messages 1002 and 1004, so
        // taps are ignored until a start or stop completes.
        activity.phoneOnlyLayout.setClickable(false);
        boolean isJAFEnabled = activity.batteryManager.getPowerModel().isEnabled();

        // check whether JAF mode on
        if (!isJAFEnabled) {
            TaskLauncher.startJaf(activity.context, activity.uiHandler);
        } else {
            TaskLauncher.stopJaf(activity.context, activity.uiHandler);
        }
    }

}
