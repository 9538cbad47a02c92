package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

/**
 * Hides the save report tip only and does not show it again.
 */
class RefreshClickListener2 implements View.OnClickListener {
    final OptimizerMainStatusActivity activity;

    RefreshClickListener2(OptimizerMainStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideSaveReportTip();
    }
}
