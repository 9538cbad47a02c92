/*
 * Runs handleRestoreAction again on each click, the same path as RestoreClickListener.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class RestoreRetryClickListener implements View.OnClickListener {
    final RestoreJustAPhoneModeActivity activity;

    RestoreRetryClickListener(RestoreJustAPhoneModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleRestoreAction();
    }
}
