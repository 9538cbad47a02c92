/*
 * Forwards a click to the activity's saverCheckBox through performClick, so the box toggles and
 * runs its own click listener as if tapped.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class WifiSaverTriggerClickListener implements View.OnClickListener {
    final WifiSaverActivity activity;

    WifiSaverTriggerClickListener(WifiSaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.saverCheckBox.performClick();
    }
}
