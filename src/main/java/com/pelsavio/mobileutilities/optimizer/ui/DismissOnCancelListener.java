/*
 * Dismisses the dialog whenever it is cancelled, the same behaviour as DismissCancelListener, with
 * no further effect.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    final SettingPreferenceActivity activity;

    DismissOnCancelListener(SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
