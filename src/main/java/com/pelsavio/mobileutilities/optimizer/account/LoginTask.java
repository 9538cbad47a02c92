/*
 * Runs the GetAuthKey request on a new thread named LoginTask and reports the outcome through
 * Listener. Its methods are called on that thread rather than the UI thread. Any exception from
 * the request, including one from casting its result, becomes onLoginFailed with the code from
 * codeOf.
 */
package com.pelsavio.mobileutilities.optimizer.account;

import com.pelsavio.mobileutilities.common.http.exception.ServerException;
import com.pelsavio.mobileutilities.optimizer.license.AuthKeyRequestContent;
import com.pelsavio.mobileutilities.optimizer.license.AuthKeyResult;
import com.pelsavio.mobileutilities.optimizer.license.GetAuthKeyRequest;

/**
 * Signs in on a background thread: exchanges the credentials for an auth key (GetAuthKey).
 */
public class LoginTask {

    public interface Listener {
        void onLoginSucceeded(String authKey, String accountId);

        /** code is the server's ReturnCode, or -1 when the server gave none. */
        void onLoginFailed(int code);
    }

    private final LoginCredentials credentials;

    public LoginTask(LoginCredentials credentials) {
        this.credentials = credentials;
    }

    public void execute(final Listener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AuthKeyRequestContent content = new AuthKeyRequestContent();
                content.account = credentials.account;
                content.password = credentials.password;
                try {
                    AuthKeyResult result = (AuthKeyResult) new GetAuthKeyRequest(content).execute();
                    listener.onLoginSucceeded(result.authKey, result.accountId);
                } catch (Exception e) {
                    listener.onLoginFailed(codeOf(e));
                }
            }
        }, "LoginTask").start();
    }

    /**
     * RegistrationTask uses this too. Only a ServerException carries a code: a ReturnCode of "12"
     * gives 12, while a non-numeric or null ReturnCode, or any other exception, gives -1.
     */
    static int codeOf(Exception e) {
        if (e instanceof ServerException) {
            try {
                return Integer.parseInt(((ServerException) e).getReturnCode());
            } catch (NumberFormatException nfe) {
            }
        }
        return -1;
    }
}
