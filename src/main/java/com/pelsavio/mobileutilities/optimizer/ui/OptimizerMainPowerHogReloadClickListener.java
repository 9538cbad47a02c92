/*
 * Reloads the power hog process list on click through refreshProcessList, the same call the filter
 * choice and the cleaning-finished message make.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class OptimizerMainPowerHogReloadClickListener implements View.OnClickListener {
    final OptimizerMainPowerHogActivity activity;
    
    OptimizerMainPowerHogReloadClickListener(OptimizerMainPowerHogActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        activity.refreshProcessList();
    }

}
