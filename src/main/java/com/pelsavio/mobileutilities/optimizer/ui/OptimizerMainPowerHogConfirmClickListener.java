/*
 * Confirm button of the cleaner dialog: stores acceptance when the check box is ticked, runs the
 * optimizer, then dismisses cleanerDialog.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;
import android.widget.CheckBox;

import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

class OptimizerMainPowerHogConfirmClickListener implements View.OnClickListener {
    final OptimizerMainPowerHogActivity activity;
    final CheckBox checkBox;
    
    OptimizerMainPowerHogConfirmClickListener(OptimizerMainPowerHogActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }
    
    public void onClick(View view) {
        // An unticked box leaves the preference unchanged, so
        // OptimizerMainPowerHogStartClickListener shows dialog 102 again on the next start.
        if (checkBox.isChecked()) {
            AppPreferences.setRunningAppsCleanAccept(true);
        }
        
        activity.runOptimizer();
        activity.cleanerDialog.dismiss();
    }

}
