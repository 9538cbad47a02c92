/*
 * Choice handler for the resume duration list. Item indexes 0, 1 and 2 set the activity's
 * resumeTime to 10, 15 and 20.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class StandbyDurationChoiceListener implements DialogInterface.OnClickListener{
    final StandbySaverActivity activity;
    
    StandbyDurationChoiceListener(StandbySaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which){
            case 0: {
            	activity.resumeTime = 10;
                break;
            }
            case 1: {
            	activity.resumeTime = 15;
                break;
            }
            case 2: {
            	activity.resumeTime = 20;
                break;
            }
            // Any other index, such as a negative button constant like BUTTON_POSITIVE, leaves
            // resumeTime unchanged.
            default: {
                break;
            }
        }
    }

}
