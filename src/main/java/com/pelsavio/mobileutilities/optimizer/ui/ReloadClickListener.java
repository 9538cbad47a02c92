/*
 * Calls showStatusDialog on the status activity each time the view it is attached to is clicked.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final OptimizerMainStatusActivity activity;

    ReloadClickListener(OptimizerMainStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showStatusDialog();
    }
}
