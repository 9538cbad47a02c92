/*
 * Finishes the status activity whenever the dialog it is registered on is cancelled, so cancelling
 * closes both the dialog and the activity.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {
    final OptimizerMainStatusActivity activity;

    CancelFinishListener(OptimizerMainStatusActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
