/*
 * Opens the approved apps screen, using the power hog activity itself rather than the application
 * context as the intent's context.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.view.View;

class OptimizerMainPowerHogApprovedAppsClickListener implements View.OnClickListener {
    final OptimizerMainPowerHogActivity activity;
    
    OptimizerMainPowerHogApprovedAppsClickListener(OptimizerMainPowerHogActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View view) {
        Intent i = new Intent(activity, ApprovedAppsActivity.class);
        activity.startActivity(i);
    }
}
