/*
 * Dialog button handler with an empty onClick, so a press leaves every activity field as it was;
 * an AlertDialog button still closes the dialog.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class IgnoreDialogClickListener implements DialogInterface.OnClickListener {

    final AdvancedJAFActivity activity;

    IgnoreDialogClickListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
