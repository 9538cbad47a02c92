/*
 * Opens the activity's managed dialog with id 0 whenever the attached view is clicked.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class WifiSaverFirstDialogClickListener implements View.OnClickListener {
    final WifiSaverActivity activity;

    WifiSaverFirstDialogClickListener(WifiSaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showDialog(0);
    }
}
