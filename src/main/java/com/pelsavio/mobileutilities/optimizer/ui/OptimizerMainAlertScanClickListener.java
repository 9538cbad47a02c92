/*
 * Starts the power hog app scan screen for a result with request code 1, so the alert activity's
 * onActivityResult gets the outcome under that code.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.view.View;

class OptimizerMainAlertScanClickListener implements View.OnClickListener {
    final OptimizerMainAlertActivity activity;

    OptimizerMainAlertScanClickListener(OptimizerMainAlertActivity activity) {
        this.activity = activity;
    }
    public void onClick(View view){
        Intent intent = new Intent(activity.getApplicationContext(), PowerHogAppScanActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
