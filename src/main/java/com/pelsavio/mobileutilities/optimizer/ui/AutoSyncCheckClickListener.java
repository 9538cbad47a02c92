/*
 * Click handler for the auto-sync checkbox: it sets the activity's dirty flag and copies the box's
 * new checked state into autoSyncEnabled.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class AutoSyncCheckClickListener implements View.OnClickListener {

    final AdvancedJAFActivity activity;

    AutoSyncCheckClickListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dirty = true;
        activity.autoSyncEnabled = activity.autoSyncCheck.isChecked();
    }
}
