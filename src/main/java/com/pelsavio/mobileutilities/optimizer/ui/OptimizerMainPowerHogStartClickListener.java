/*
 * Runs the optimizer at once when cleaning was accepted earlier; otherwise it shows dialog 102
 * instead of running.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

class OptimizerMainPowerHogStartClickListener implements View.OnClickListener {
    final OptimizerMainPowerHogActivity activity;
    
    OptimizerMainPowerHogStartClickListener(OptimizerMainPowerHogActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        if (AppPreferences.isRunningAppsCleanAccept()) {
            activity.runOptimizer();
        } else {
            activity.showDialog(102);
        }
    }

}
