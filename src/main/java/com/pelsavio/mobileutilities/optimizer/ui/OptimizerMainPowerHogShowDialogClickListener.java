/*
 * Shows managed dialog 101 of the power hog activity; onCreateDialog builds it on first use.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class OptimizerMainPowerHogShowDialogClickListener implements View.OnClickListener {
    final OptimizerMainPowerHogActivity activity;
    
    OptimizerMainPowerHogShowDialogClickListener(OptimizerMainPowerHogActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        activity.showDialog(101);
    }

}
