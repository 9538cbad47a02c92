package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

/**
 * Closes the dialog when the button is pressed.
 */
class DismissDialogListener4 implements DialogInterface.OnClickListener {
    final SettingPreferenceActivity activity;

    DismissDialogListener4(SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
