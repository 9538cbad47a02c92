/*
 * Ignores cancellation of the detail screen's dialog, so cancelling only closes the dialog and
 * leaves the activity open.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class DetailCancelListener implements DialogInterface.OnCancelListener {

    final AppPowerDetailInfoActivity activity;

    DetailCancelListener(AppPowerDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

}
