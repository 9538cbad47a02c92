/*
 * Single-choice handler that maps the picked item to standbyMillis: item 0 gives 0, and items 1 to
 * 4 give 120000, 60000, 30000 and 15000 ms.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class SetDurationChoiceListener implements DialogInterface.OnClickListener {
    final AdvancedJAFActivity activity;
    
    SetDurationChoiceListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.standbyMillis = 0;
                break;
            case 1:
                activity.standbyMillis = 120000;
                break;
            case 2:
                activity.standbyMillis = 60000;
                break;
            case 3:
                activity.standbyMillis = 30000;
                break;
            case 4:
                activity.standbyMillis = 15000;
                break;                    
            // Any other index, including the negative DialogInterface button constants, leaves
            // standbyMillis unchanged.
            default:
                break;
        }
    }
}
