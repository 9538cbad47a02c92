/*
 * Hides the save-report tip through the status activity on each click; StatusRefreshRunnable calls
 * the same method before showing the tip again.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class SaveReportTipClickListener implements View.OnClickListener {
    final OptimizerMainStatusActivity activity;

    SaveReportTipClickListener(OptimizerMainStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideSaveReportTip();
    }
}
