/*
 * Saves the chosen resume time through the activity when any button of its dialog is pressed; the
 * button index is not checked.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class WifiSaverApplyDialogListener implements
        DialogInterface.OnClickListener {
    final WifiSaverActivity activity;

    WifiSaverApplyDialogListener(WifiSaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.saveResumeTime();
    }
}
