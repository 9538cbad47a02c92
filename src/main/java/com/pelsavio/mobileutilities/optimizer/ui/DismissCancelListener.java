/*
 * Dismisses the dialog once it is cancelled; nothing else happens, so cancelling just closes it.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class DismissCancelListener implements DialogInterface.OnCancelListener {
    final SettingPreferenceActivity activity;

    DismissCancelListener(SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
