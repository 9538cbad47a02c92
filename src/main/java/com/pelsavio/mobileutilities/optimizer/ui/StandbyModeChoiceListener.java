/*
 * Choice handler for the standby mode list. Index 0 sets the activity's closeTime to 1 and index 1
 * sets it to 2.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class StandbyModeChoiceListener implements DialogInterface.OnClickListener{
    final StandbySaverActivity activity;
    
    StandbyModeChoiceListener(StandbySaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which){
            case 0: {
            	activity.closeTime = 1;
                break;
            }
            case 1: {
            	activity.closeTime = 2;
                break;
            }
            // Other indexes, including negative button constants, leave closeTime as it was.
            default: {
                break;
            }
        }
    }

}
