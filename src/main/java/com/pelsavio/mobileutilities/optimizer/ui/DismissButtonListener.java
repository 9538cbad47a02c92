/*
 * Closes the dialog on any button press, whatever the which value is; no other state is changed.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class DismissButtonListener implements DialogInterface.OnClickListener {
    final SettingPreferenceActivity activity;

    DismissButtonListener(SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
