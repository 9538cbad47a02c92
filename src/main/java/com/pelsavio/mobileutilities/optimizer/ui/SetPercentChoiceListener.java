/*
 * Single-choice handler that maps the picked item to brightnessValue: item 0 gives 0, and items 1
 * to 6 give 50, 40, 30, 20, 10 and 5.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class SetPercentChoiceListener implements DialogInterface.OnClickListener {
    final AdvancedJAFActivity activity;
    
    SetPercentChoiceListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // 0 is the one value that makes BrightnessConfirmDialogListener clear
                // extraOptionA.
                activity.brightnessValue = 0;
                break;
            case 1:
                activity.brightnessValue = 50;
                break;
            case 2:
                activity.brightnessValue = 40;
                break;
            case 3:
                activity.brightnessValue = 30;
                break;
            case 4:
                activity.brightnessValue = 20;
                break;                    
            case 5:
                activity.brightnessValue = 10;
                break;
            case 6:
                activity.brightnessValue = 5;
                break;
            // Any other index, such as a negative button constant, leaves brightnessValue
            // unchanged.
            default:
                break;
        }
    }
}
