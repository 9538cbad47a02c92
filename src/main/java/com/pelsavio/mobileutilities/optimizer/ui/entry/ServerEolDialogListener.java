/*
 * A click on dialog 101 removes it from Login, so it is rebuilt rather than reused if it is shown
 * again.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.content.DialogInterface;

class ServerEolDialogListener implements DialogInterface.OnClickListener {
    final Login login;

    ServerEolDialogListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        login.removeDialog(101);
    }
}
