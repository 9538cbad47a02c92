/*
 * Starts a sign-in through Login.attemptLogin when the enter key is released in the password
 * field.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.view.KeyEvent;
import android.view.View;

/**
 * The enter key in the password field signs in.
 */
class PasswordKeyListener implements View.OnKeyListener {
    final Login login;

    PasswordKeyListener(Login login) {
        this.login = login;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Because only ACTION_UP is accepted, one press makes a single attempt rather than one on
        // key down and another on key up.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            Login.attemptLogin(login);
            return true;
        }
        return false;
    }
}
