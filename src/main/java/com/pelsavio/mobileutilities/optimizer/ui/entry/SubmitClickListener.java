/*
 * Opens dialog 1001, the licence agreement, only when RegistrationActivity.validateEmail accepts
 * the entered address; otherwise the click does nothing here.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.view.View;

/**
 * A valid email opens the licence agreement (dialog 1001).
 */
class SubmitClickListener implements View.OnClickListener {
    final RegistrationActivity activity;

    SubmitClickListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validateEmail()) {
            activity.showDialog(1001);
        }
    }
}
