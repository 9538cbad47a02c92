/*
 * Finishes the owning activity whenever the dialog this listener is attached to is cancelled,
 * instead of leaving the activity open without it.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class ActivateCancelListener implements DialogInterface.OnCancelListener {
    final ActivateActivity activity;

    ActivateCancelListener(ActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
