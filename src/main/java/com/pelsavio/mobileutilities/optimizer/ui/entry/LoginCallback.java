package com.pelsavio.mobileutilities.optimizer.ui.entry;

import com.pelsavio.mobileutilities.optimizer.account.LoginTask;
import com.pelsavio.mobileutilities.optimizer.payment.WsePreferences;

/**
 * Stores the auth key of a successful sign-in, then posts 1001; a failure posts 1002 with the
 * server code in arg1.
 */
class LoginCallback implements LoginTask.Listener {
    final Login login;

    LoginCallback(Login login) {
        this.login = login;
    }

    @Override
    public void onLoginSucceeded(String authKey, String accountId) {
        WsePreferences prefs = new WsePreferences(login.getApplicationContext());
        // Both values are stored before 1001 is posted, so whatever handles it finds them already
        // saved.
        prefs.setAuthKey(authKey);
        prefs.setAccountId(accountId);
        login.handler.sendEmptyMessage(1001);
    }

    @Override
    public void onLoginFailed(int code) {
        // The server code travels in arg1; arg2 is always 0.
        login.handler.obtainMessage(1002, code, 0).sendToTarget();
    }
}
