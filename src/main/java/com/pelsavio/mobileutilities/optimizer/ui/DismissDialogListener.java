/*
 * Dialog button handler for ActivateActivity that closes the dialog by calling dismiss itself and
 * changes no activity state.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    
    final ActivateActivity activity;

    DismissDialogListener(ActivateActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
