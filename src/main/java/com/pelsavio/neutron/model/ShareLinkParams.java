package com.pelsavio.neutron.model;

/**
 * Share link (ShareLinkRequest): user is the remote path, alias the auth token, email the link
 * password, timestamp the expiry, token the entity and secret the message.
 */
public class ShareLinkParams implements Validatable {
    private final String user;
    private final String alias;
    private final String email;
    private final long timestamp;
    private final String token;
    private final String secret;

    public ShareLinkParams(String user, String alias, String email, long timestamp, String token, String secret) {
        this.user = user;
        this.alias = alias;
        this.email = email;
        this.timestamp = timestamp;
        this.token = token;
        this.secret = secret;
    }

    public String getUser() {
        return user;
    }

    public String getAlias() {
        return alias;
    }

    public String getEmail() {
        return email;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    @Override
    public boolean isValid() {
        // Only the remote path is required. Token, password, message and an expiry of 0 may all be
        // absent.
        return user != null;
    }
}
