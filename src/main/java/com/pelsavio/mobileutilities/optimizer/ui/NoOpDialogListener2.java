package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

/**
 * Button handler that deliberately does nothing; the dialog closes on its own.
 */
class NoOpDialogListener2 implements DialogInterface.OnClickListener {
    final SettingPreferenceActivity activity;

    NoOpDialogListener2(SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no op
    }
}
