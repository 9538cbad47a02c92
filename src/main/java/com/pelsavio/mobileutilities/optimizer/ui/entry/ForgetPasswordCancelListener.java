/*
 * When dialog 102 is cancelled, removes it from Login's managed dialogs, so the next
 * showDialog(102) builds it anew.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.content.DialogInterface;

class ForgetPasswordCancelListener implements DialogInterface.OnCancelListener {
    final Login login;

    ForgetPasswordCancelListener(Login login) {
        this.login = login;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        login.removeDialog(102);
    }
}
