/*
 * Turns the chosen list item into the wireless-off delay in minutes, stored on the activity until
 * AutoSaverConfirmListener applies it.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class AutoSaverChoiceListener implements DialogInterface.OnClickListener {
    final AutoSaverActivity activity;

    AutoSaverChoiceListener(AutoSaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Items 0, 1 and 2 map to 1 minute, 2 minutes and Integer.MAX_VALUE; any other index
        // leaves the stored value unchanged.
        switch (which) {
            case 0:
                activity.ssDisableWirelessMinutes = 1;
                break;
            case 1:
                activity.ssDisableWirelessMinutes = 2;
                break;
            case 2:
                // Never turn wireless off
                activity.ssDisableWirelessMinutes = Integer.MAX_VALUE;
                break;
            default:

                break;
        }
    }
}
