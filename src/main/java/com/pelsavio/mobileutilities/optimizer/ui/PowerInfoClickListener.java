/*
 * Binds one drain entry to a click: each tap hands that entry to the detail activity's
 * handleDrainAction, so each listener instance serves one entry.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

import com.pelsavio.mobileutilities.optimizer.powerhog.business.DrainType;

class PowerInfoClickListener implements View.OnClickListener {

    final AppPowerDetailInfoActivity activity;
    final DrainType powerInfo;

    PowerInfoClickListener(AppPowerDetailInfoActivity activity, DrainType powerInfo) {
        this.activity = activity;
        this.powerInfo = powerInfo;
    }

    @Override
    public void onClick(View v) {
        activity.handleDrainAction(powerInfo);
    }
}
