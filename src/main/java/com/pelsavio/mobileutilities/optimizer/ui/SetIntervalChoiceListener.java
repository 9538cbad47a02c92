/*
 * Single-choice handler that maps the picked item to thresholdValue: items 0 to 5 give 50, 40, 30,
 * 20, 10 and 5 in turn.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class SetIntervalChoiceListener implements DialogInterface.OnClickListener {

    final AdvancedJAFActivity activity;

    SetIntervalChoiceListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.thresholdValue = 50;
                break;
            case 1:
                activity.thresholdValue = 40;
                break;
            case 2:
                activity.thresholdValue = 30;
                break;
            case 3:
                activity.thresholdValue = 20;
                break;                    
            case 4:
                activity.thresholdValue = 10;
                break;
            case 5:
                activity.thresholdValue = 5;
                break;
            // Any other index, such as a negative button constant, leaves thresholdValue
            // unchanged.
            default:
                break;
        }
    }
}
