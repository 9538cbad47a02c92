/*
 * Dialog button handler that derives extraOptionA from the brightness value picked earlier, then
 * refreshes the brightness tip text.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class BrightnessConfirmDialogListener implements DialogInterface.OnClickListener {
    final AdvancedJAFActivity activity;
    
    BrightnessConfirmDialogListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only 0 clears the flag; any other value, such as 50 from choice 1 of
        // SetPercentChoiceListener, sets it.
        if (activity.brightnessValue == 0) {
            activity.extraOptionA = false;
        } else {
            activity.extraOptionA = true;
        }
        activity.brightnessTip.setText(activity.getBrightnessTip());
    }
}
