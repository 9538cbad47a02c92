/*
 * Click handler that calls showPieView on the power hog activity, the counterpart of the clean
 * button's switch to the list view.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class OptimizerMainPowerHogRescanClickListener implements View.OnClickListener {
    final OptimizerMainPowerHogActivity activity;
    
    OptimizerMainPowerHogRescanClickListener(OptimizerMainPowerHogActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Switches the tab back to the pie view.
     */
    public void onClick(View paramView) {
        activity.showPieView();
    }
}
