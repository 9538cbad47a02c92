/*
 * Opens the Wi-Fi saver screen on click, with an explicit intent built from the application
 * context and started by the alert activity.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.view.View;

class OptimizerMainAlertWifiSaverClickListener implements View.OnClickListener {
    final OptimizerMainAlertActivity activity;
    
    OptimizerMainAlertWifiSaverClickListener(OptimizerMainAlertActivity activity) {
        this.activity = activity;
    }
    public void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), WifiSaverActivity.class);
        activity.startActivity(intent);
    }
}
