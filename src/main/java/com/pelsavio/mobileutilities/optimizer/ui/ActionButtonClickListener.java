/*
 * Passes every click on the view it is attached to into the status activity's openAutoSaver method
 * and ignores the clicked view.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

// Action button handler
class ActionButtonClickListener implements View.OnClickListener {
    final OptimizerMainStatusActivity activity;

    ActionButtonClickListener(OptimizerMainStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAutoSaver();
    }
}
