/*
 * Click handler that forwards a click to wifiCheck with performClick, so the box toggles and its
 * own listener runs.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class WifiForwardClickListener implements View.OnClickListener {

    final AdvancedJAFActivity activity;

    WifiForwardClickListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.wifiCheck.performClick();
    }
}
