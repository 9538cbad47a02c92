/*
 * Takes no action, so pressing its button only closes the dialog, as alert dialog buttons do by
 * default.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class WifiSaverIgnoreDialogListener implements
        DialogInterface.OnClickListener {
    final WifiSaverActivity activity;

    WifiSaverIgnoreDialogListener(WifiSaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing.
    }
}
