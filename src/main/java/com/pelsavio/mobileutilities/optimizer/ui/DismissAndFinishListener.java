/*
 * Dismisses the dialog first and then finishes the activation activity, so both close together
 * whichever button was pressed.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final ActivateActivity activity;

    DismissAndFinishListener(ActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
