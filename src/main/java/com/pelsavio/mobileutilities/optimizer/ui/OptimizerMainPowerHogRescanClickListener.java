package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class OptimizerMainPowerHogRescanClickListener implements View.OnClickListener {
    final OptimizerMainPowerHogActivity activity;
    
    OptimizerMainPowerHogRescanClickListener(OptimizerMainPowerHogActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Starts a new scan on the activity.
     */
    public void onClick(View paramView) {
        activity.rescan();
    }
}
