/*
 * Dialog button handler whose onClick is empty: pressing it changes no state, and an AlertDialog
 * still closes after the press.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class NeutralDialogClickListener implements DialogInterface.OnClickListener {

    final AdvancedJAFActivity activity;

    NeutralDialogClickListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
