/*
 * Dialog button handler with an empty body, so pressing the button has no effect beyond what the
 * dialog does on its own.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class OptimizerMainAlertNoOpListener implements DialogInterface.OnClickListener {
    final OptimizerMainAlertActivity activity;

    OptimizerMainAlertNoOpListener(OptimizerMainAlertActivity activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int whichButton) {

    }
}
