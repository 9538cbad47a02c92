/*
 * Authenticator that always answers with the one credential set in its constructor, because
 * nothing in the class reassigns auth afterward.
 */
package com.pelsavio.neutron;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

class ProxyAuthenticator extends Authenticator {

    private final PasswordAuthentication defaultAuth = new PasswordAuthentication("", "".toCharArray());
    private PasswordAuthentication auth;

    ProxyAuthenticator() {
        this.auth = this.defaultAuth;
    }

    public PasswordAuthentication getPasswordAuthentication() {

        return this.auth;
    }
}
