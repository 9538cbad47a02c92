/*
 * Opens the auto saver screen when the bound view is clicked, building an explicit intent from the
 * application context and starting it from the alert activity.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.view.View;

class OptimizerMainAlertAutoSaverClickListener implements View.OnClickListener {
    final OptimizerMainAlertActivity activity;

    OptimizerMainAlertAutoSaverClickListener(OptimizerMainAlertActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), AutoSaverActivity.class);
        activity.startActivity(intent);
    }
}
