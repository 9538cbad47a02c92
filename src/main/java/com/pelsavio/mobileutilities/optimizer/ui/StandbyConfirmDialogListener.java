/*
 * Dialog button handler that sets extraOptionB from standbyMillis, false only for 0 (item 0 of
 * SetDurationChoiceListener) and true for any other value such as 120000, then refreshes the
 * standby tip.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class StandbyConfirmDialogListener implements DialogInterface.OnClickListener {
    final AdvancedJAFActivity activity;
    
    StandbyConfirmDialogListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.standbyMillis == 0) {
            activity.extraOptionB = false;
        } else {
            activity.extraOptionB = true;
        }
        activity.standbyTip.setText(activity.getStandbyTip());
    }
}
