/*
 * Opens the activity's managed dialog with id 1 whenever the attached view is clicked.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class WifiSaverSecondDialogClickListener implements View.OnClickListener {
    final WifiSaverActivity activity;

    WifiSaverSecondDialogClickListener(WifiSaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showDialog(1);
    }
}
