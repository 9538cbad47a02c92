/*
 * Finishes the alert activity whenever the dialog it is attached to is cancelled, so cancelling
 * that dialog also closes the screen behind it.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class OptimizerMainAlertCancelListener implements DialogInterface.OnCancelListener {
    final OptimizerMainAlertActivity activity;

    OptimizerMainAlertCancelListener(OptimizerMainAlertActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
