/*
 * Click handler for the stop-apps checkbox: it sets the dirty flag and copies the box's new
 * checked state into stopAppsEnabled.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class StopAppsCheckClickListener implements View.OnClickListener {

    final AdvancedJAFActivity activity;

    StopAppsCheckClickListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dirty = true;
        activity.stopAppsEnabled = activity.stopAppsCheck.isChecked();
    }
}
