/*
 * Holds the account and password that GetAuthKeyRequest sends to get an auth key.
 */
package com.pelsavio.mobileutilities.optimizer.license;

public class AuthKeyRequestContent {
    public String account;
    public String password;
}
