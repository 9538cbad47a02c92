/*
 * Receives a scan result for one drain type, turns the activity's arrow view using the drain and
 * current values, then updates the screen for that drain type.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import com.pelsavio.mobileutilities.optimizer.powerhog.business.DrainType;

class OptimizerMainPowerHogSipperSelectedListener implements ScanResultCallback {
    final OptimizerMainPowerHogActivity activity;
    
    OptimizerMainPowerHogSipperSelectedListener(OptimizerMainPowerHogActivity activity) {
        this.activity = activity;
    }
    
    public void onAppResult(DrainType sipper, float drain, float current) {
        activity.rotateToAngle(activity.arrowView, drain, current);
        activity.updateForDrainType(sipper);
    }
}
