/*
 * Maps the picked row in its dialog to a close time: rows 0, 1 and 2 give 1, 3 and 5 minutes.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class WifiSaverDurationDialogListener implements
        DialogInterface.OnClickListener {
    final WifiSaverActivity activity;

    WifiSaverDurationDialogListener(WifiSaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other index, such as a negative button code, leaves closeTimeMinutes unchanged.
        switch (which) {
        case 0:
            this.activity.closeTimeMinutes = 1;
            break;
        case 1:
            this.activity.closeTimeMinutes = 3;
            break;
        case 2:
            this.activity.closeTimeMinutes = 5;
            break;

        default:
            break;
        }
    }
}
