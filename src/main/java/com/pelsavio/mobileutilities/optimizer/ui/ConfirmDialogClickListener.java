/*
 * Calls the status activity's rateApp for a click on whatever dialog button it is set on; the
 * which argument is not read.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final OptimizerMainStatusActivity activity;

    ConfirmDialogClickListener(OptimizerMainStatusActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.rateApp();
    }
}
