/*
 * Dialog button handler that closes the dialog on any button press; the button index is not read.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class SettingsDialogDismissListener implements DialogInterface.OnClickListener{
    final SettingPreferenceActivity activity;
    
    SettingsDialogDismissListener(SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
