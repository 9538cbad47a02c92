package com.pelsavio.mobileutilities.optimizer.ui.entry;

import com.pelsavio.mobileutilities.optimizer.account.RegistrationTask;

/**
 * Posts 1003 when the device is registered, 1004 with the server code in arg1 when not.
 */
class RegistrationCallback implements RegistrationTask.Listener {
    final Login login;

    RegistrationCallback(Login login) {
        this.login = login;
    }

    @Override
    public void onRegistered() {
        // Posting through the handler moves the result onto the handler's thread, away from the
        // task's callback.
        login.handler.sendEmptyMessage(1003);
    }

    @Override
    public void onRegistrationFailed(int code) {
        // The server code travels in arg1, and arg2 is always 0.
        login.handler.obtainMessage(1004, code, 0).sendToTarget();
    }
}
