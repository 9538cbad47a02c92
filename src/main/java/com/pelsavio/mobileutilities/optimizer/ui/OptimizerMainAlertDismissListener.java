/*
 * Dialog button handler that only dismisses the dialog that was clicked; which button was pressed
 * is ignored and the activity stays open.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class OptimizerMainAlertDismissListener implements DialogInterface.OnClickListener {
    final OptimizerMainAlertActivity activity;

    OptimizerMainAlertDismissListener(OptimizerMainAlertActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
