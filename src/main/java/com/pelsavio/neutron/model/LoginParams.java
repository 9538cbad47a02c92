/*
 * Immutable holder for a cloud login's host, login name, password, realm and service, fixed in the
 * constructor and read back through plain getters.
 */
package com.pelsavio.neutron.model;

/**
 * Login of the cloud session (UrlsForUserTask, LoginRequest).
 */
public class LoginParams implements Validatable {
    private final String host;
    private final String loginName;
    private final String password;
    private final String realm;
    private final String service;

    public LoginParams(String host, String loginName, String password, String realm, String service) {
        this.host = host;
        this.loginName = loginName;
        this.password = password;
        this.realm = realm;
        this.service = service;
    }

    public String getHost() {
        return host;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPassword() {
        return password;
    }

    public String getRealm() {
        return realm;
    }

    public String getService() {
        return service;
    }

    @Override
    public boolean isValid() {
        // Realm and service may be null; host, login name and password must be non-null, though
        // empty strings still pass.
        return host != null && loginName != null && password != null;
    }
}
