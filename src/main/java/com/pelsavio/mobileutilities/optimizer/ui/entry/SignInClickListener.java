/*
 * A click on the sign-in button runs Login.attemptLogin, the same path the enter key in the
 * password field takes.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.view.View;

class SignInClickListener implements View.OnClickListener {
    final Login login;

    SignInClickListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        Login.attemptLogin(login);
    }
}
