/*
 * Selects pie slice number index on click, handing the activity's arrow view and pie chart view to
 * updateSelectedSlice with that fixed index.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class OptimizerMainPowerHogSelectClickListener implements View.OnClickListener {
    final OptimizerMainPowerHogActivity activity;
    final int index;
    
    OptimizerMainPowerHogSelectClickListener(OptimizerMainPowerHogActivity activity, int index) {
        this.activity = activity; 
        this.index = index;
    }
    
    public void onClick(View view) {
        activity.updateSelectedSlice(activity.arrowView, activity.pieChartView, index);
    }
}
