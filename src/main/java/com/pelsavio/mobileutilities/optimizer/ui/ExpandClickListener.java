/*
 * Forwards each click on its view to the status activity's openSavingReport; the clicked view is
 * not read.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final OptimizerMainStatusActivity activity;

    ExpandClickListener(OptimizerMainStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openSavingReport();
    }
}
