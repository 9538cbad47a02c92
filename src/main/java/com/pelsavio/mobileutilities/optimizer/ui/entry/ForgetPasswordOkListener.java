/*
 * The dialog button removes dialog 102 from Login and discards it, so showDialog(102) recreates it
 * the next time.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.content.DialogInterface;

class ForgetPasswordOkListener implements DialogInterface.OnClickListener {
    final Login login;

    ForgetPasswordOkListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        login.removeDialog(102);
    }
}
