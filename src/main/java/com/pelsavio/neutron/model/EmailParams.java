package com.pelsavio.neutron.model;

/**
 * E-mail request (SendEmailRequest); SyncProvider sets url to the session's e-mail service.
 */
public class EmailParams implements Validatable {
    public String url;
    private final String auth;
    private final String body;

    public EmailParams(String auth, String body) {
        this.auth = auth;
        this.body = body;
    }

    public String getAuth() {
        return auth;
    }

    public String getBody() {
        return body;
    }

    @Override
    public boolean isValid() {
        // Only the body is required. auth may be null, and url is set afterwards.
        return body != null;
    }
}
