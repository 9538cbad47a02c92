/*
 * Opens the widget introduction screen on click, with an explicit intent built from the
 * application context and started by the alert activity.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.view.View;

class OptimizerMainAlertWidgetClickListener implements View.OnClickListener {
    final OptimizerMainAlertActivity activity;
    
    OptimizerMainAlertWidgetClickListener(OptimizerMainAlertActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), WidgetIntroductionActivity.class);
        activity.startActivity(intent);
    }
}
