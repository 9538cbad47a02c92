/*
 * Closes the power hog activity's cleanerDialog without running the optimizer or storing
 * acceptance, so the question comes back on the next start.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class OptimizerMainPowerHogDismissClickListener implements View.OnClickListener {
    final OptimizerMainPowerHogActivity activity;
    
    OptimizerMainPowerHogDismissClickListener(OptimizerMainPowerHogActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        activity.cleanerDialog.dismiss();
    }

}
