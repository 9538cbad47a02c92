/*
 * Click form of the legend toggle: maps index to a drain type with getDrainTypeAt and passes it to
 * handleLegendClick, just as the toggle callback does.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class OptimizerMainPowerHogToggleClickListener implements View.OnClickListener {
    final OptimizerMainPowerHogActivity activity;
    final int index;
    
    OptimizerMainPowerHogToggleClickListener(OptimizerMainPowerHogActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }
    
    public void onClick(View view) {
        activity.handleLegendClick(OptimizerMainPowerHogActivity.getDrainTypeAt(index));
    }
}
