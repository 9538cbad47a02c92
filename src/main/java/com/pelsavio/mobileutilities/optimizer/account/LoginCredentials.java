package com.pelsavio.mobileutilities.optimizer.account;

/**
 * Account and password typed on the sign-in screen.
 */
public class LoginCredentials {
    /**
     * Plain holder, read by LoginTask on its own thread without any checks.
     */
    public String account;
    public String password;
}
