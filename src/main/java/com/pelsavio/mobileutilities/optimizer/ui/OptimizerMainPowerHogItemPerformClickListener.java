/*
 * Forwards a click to legend view number index in activity.legendTexts through performClick, so
 * this view acts like that legend entry.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class OptimizerMainPowerHogItemPerformClickListener implements View.OnClickListener {
    final OptimizerMainPowerHogActivity activity;
    final int index;
    
    OptimizerMainPowerHogItemPerformClickListener(OptimizerMainPowerHogActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }
    
    public void onClick(View view) {
        // index must lie within legendTexts.
        View toggleButton = activity.legendTexts[index];
        toggleButton.performClick();
    }
}
