/*
 * Reports a legend toggle change as a legend click for the drain type at index; checking and
 * unchecking make the same call.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

class OptimizerMainPowerHogToggleCallback implements ToggleCallback {
    final OptimizerMainPowerHogActivity activity;
    final int index;
    
    OptimizerMainPowerHogToggleCallback(OptimizerMainPowerHogActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }
    
    public void onCheckedChanged(boolean isChecked) {
        activity.handleLegendClick(OptimizerMainPowerHogActivity.getDrainTypeAt(index));
    }
}
