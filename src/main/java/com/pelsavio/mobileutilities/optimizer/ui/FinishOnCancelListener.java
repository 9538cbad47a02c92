/*
 * Finishes the whole settings activity when its dialog is cancelled, rather than only closing the
 * dialog, so cancelling leaves the screen.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final SettingPreferenceActivity activity;

    FinishOnCancelListener(SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
