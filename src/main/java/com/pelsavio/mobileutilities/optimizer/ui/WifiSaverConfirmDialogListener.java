/*
 * Saves the chosen close time through the activity when any button of its dialog is pressed; the
 * button index is not checked.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class WifiSaverConfirmDialogListener implements
        DialogInterface.OnClickListener {
    final WifiSaverActivity activity;

    WifiSaverConfirmDialogListener(WifiSaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.saveCloseTime();
    }
}
