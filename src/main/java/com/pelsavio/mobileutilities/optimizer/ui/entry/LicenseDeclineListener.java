/*
 * Finishes RegistrationActivity without saving the email or refreshing widgets, unlike
 * LicenseAcceptListener, so declining leaves the user unregistered.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.content.DialogInterface;

/**
 * Declining the agreement leaves without registering.
 */
class LicenseDeclineListener implements DialogInterface.OnClickListener {
    final RegistrationActivity activity;

    LicenseDeclineListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
