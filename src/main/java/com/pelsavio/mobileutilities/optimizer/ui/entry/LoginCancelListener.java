package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.content.DialogInterface;

/**
 * A cancelled progress dialog leaves the screen for another try; a late result still arrives.
 */
class LoginCancelListener implements DialogInterface.OnCancelListener {
    final Login login;

    LoginCancelListener(Login login) {
        this.login = login;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only the reference is cleared; the sign-in task keeps running.
        login.progressDialog = null;
    }
}
