package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.content.DialogInterface;

/**
 * Accepting the agreement registers the email, refreshes the widgets and opens the main screen.
 */
class LicenseAcceptListener implements DialogInterface.OnClickListener {
    final RegistrationActivity activity;

    LicenseAcceptListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Leading and trailing spaces are trimmed before the email is saved; it is saved before
        // the widgets refresh.
        RegistrationActivity.saveEmail(activity, activity.emailField.getText().toString().trim());
        RegistrationActivity.refreshWidget(activity);
        activity.goToMainScreen();
    }
}
