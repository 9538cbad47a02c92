/*
 * Dialog button handler that only refreshes the threshold tip text from getThresholdTip, once the
 * choice dialog has updated the activity's fields.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class UpdateSummaryDialogListener implements DialogInterface.OnClickListener {

    final AdvancedJAFActivity activity;

    UpdateSummaryDialogListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.thresholdTip.setText(activity.getThresholdTip());
    }
}
