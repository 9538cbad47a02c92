/*
 * Maps the picked row in its dialog to a resume time: rows 0, 1 and 2 give 10, 15 and 20 minutes.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class WifiSaverIntervalDialogListener implements
        DialogInterface.OnClickListener {
    final WifiSaverActivity activity;

    WifiSaverIntervalDialogListener(WifiSaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other index, such as a negative button code, leaves resumeTimeMinutes unchanged.
        switch (which) {
        case 0:
            this.activity.resumeTimeMinutes = 10;
            break;
        case 1:
            this.activity.resumeTimeMinutes = 15;
            break;
        case 2:
            this.activity.resumeTimeMinutes = 20;
            break;

        default:
            break;
        }
    }
}
