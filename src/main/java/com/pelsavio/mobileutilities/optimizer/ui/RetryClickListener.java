/*
 * Calls the status activity's showStatusDialog for every click, so retrying goes through the same
 * path as a reload.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final OptimizerMainStatusActivity activity;

    RetryClickListener(OptimizerMainStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showStatusDialog();
    }
}
