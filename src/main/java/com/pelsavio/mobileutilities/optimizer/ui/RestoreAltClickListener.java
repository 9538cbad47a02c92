/*
 * Passes each click to the restore activity's handleAlternateAction; the listener holds no state
 * besides that activity.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class RestoreAltClickListener implements View.OnClickListener {
    final RestoreJustAPhoneModeActivity activity;

    RestoreAltClickListener(RestoreJustAPhoneModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleAlternateAction();
    }
}
