/*
 * Does nothing when a dialog button is pressed; the platform's own handling of that button, such
 * as an alert closing itself, still applies.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class SettingsNoOpDialogListener implements DialogInterface.OnClickListener {
    final SettingPreferenceActivity activity;

    SettingsNoOpDialogListener(SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no op
    }
}
