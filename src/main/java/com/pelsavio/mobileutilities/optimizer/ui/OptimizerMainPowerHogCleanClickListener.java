package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class OptimizerMainPowerHogCleanClickListener implements View.OnClickListener {
    final OptimizerMainPowerHogActivity activity;
    
    OptimizerMainPowerHogCleanClickListener(OptimizerMainPowerHogActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Passes the clean button click to the activity.
     */
    public void onClick(View view) {
        activity.handleCleanClick();
    }
}
