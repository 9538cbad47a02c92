/*
 * Closes the dialog whose button was clicked and does nothing else; the activity it holds is not
 * touched here.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {

    final ActivateActivity activity;

    DismissDialogListener2(ActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }
}
