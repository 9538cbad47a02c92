/*
 * Finishes the approved apps activity when a dialog using this listener is cancelled, so the
 * screen closes along with the dialog.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class ApprovedCancelListener implements DialogInterface.OnCancelListener {
    final ApprovedAppsActivity activity;

    ApprovedCancelListener(ApprovedAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
