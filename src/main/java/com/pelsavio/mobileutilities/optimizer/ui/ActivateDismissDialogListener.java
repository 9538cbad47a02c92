/*
 * Dismisses the dialog for any button press; the which index is never examined, so every button it
 * is attached to acts the same.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class ActivateDismissDialogListener implements
        DialogInterface.OnClickListener {
    final ActivateActivity activity;

    ActivateDismissDialogListener(ActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
