/*
 * Passes each click to handleRestoreAction on the restore activity, the same call
 * RestoreRetryClickListener makes.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class RestoreClickListener implements View.OnClickListener {
    final RestoreJustAPhoneModeActivity activity;

    RestoreClickListener(RestoreJustAPhoneModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleRestoreAction();
    }
}
