/*
 * Closes the given dialog and then finishes the restore activity, dismissing first so the dialog
 * window is gone before its owning activity ends.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Dialog;
import android.view.View;

class RestoreExitClickListener implements View.OnClickListener {
    final RestoreJustAPhoneModeActivity activity;
    final Dialog dialog;

    RestoreExitClickListener(RestoreJustAPhoneModeActivity activity,
            Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
