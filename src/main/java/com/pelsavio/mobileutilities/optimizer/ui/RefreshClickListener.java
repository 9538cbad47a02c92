/*
 * Sends each click straight to the detail activity's runPremiumAction; no other work is done here.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final AppPowerDetailInfoActivity activity;

    RefreshClickListener(AppPowerDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.runPremiumAction();
    }
}
