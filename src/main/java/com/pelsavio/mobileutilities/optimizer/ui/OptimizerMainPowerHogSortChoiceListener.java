/*
 * Records the row picked in the filter dialog in activity.filterType without saving or applying
 * it; OptimizerMainPowerHogFilterChoiceListener applies it later.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class OptimizerMainPowerHogSortChoiceListener implements DialogInterface.OnClickListener {
    final OptimizerMainPowerHogActivity activity;
    
    OptimizerMainPowerHogSortChoiceListener(OptimizerMainPowerHogActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        activity.filterType = which;
    }
}
