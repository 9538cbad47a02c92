package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the sign-in and registration results on the main thread.
 */
class LoginHandler extends Handler {
    final Login login;

    LoginHandler(Login login) {
        // The main looper, not the creating thread's, so results may be posted from any thread.
        super(Looper.getMainLooper());
        this.login = login;
    }

    @Override
    public void handleMessage(Message msg) {
        Login.handleMessage(login, msg);
    }
}
