/*
 * Dialog button handler that dismisses its dialog whichever button was pressed.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class SettingsAltDialogDismissListener implements DialogInterface.OnClickListener{
    final SettingPreferenceActivity activity;
    
    SettingsAltDialogDismissListener(SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
