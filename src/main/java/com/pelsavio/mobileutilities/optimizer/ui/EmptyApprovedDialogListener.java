/*
 * Handles a button on a dialog of the approved apps activity by taking no action, so the list and
 * screen stay as they were.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class EmptyApprovedDialogListener  implements DialogInterface.OnClickListener {
    final ApprovedAppsActivity activity;

    EmptyApprovedDialogListener(ApprovedAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
    }
}
