/*
 * Click handler for the Wi-Fi checkbox: it sets the dirty flag and stores the checked state in
 * wifiOff, so checked means true.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class WifiCheckClickListener implements View.OnClickListener {

    final AdvancedJAFActivity activity;

    WifiCheckClickListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dirty = true;
        activity.wifiOff = activity.wifiCheck.isChecked();
    }
}
