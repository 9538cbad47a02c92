package com.pelsavio.neutron.model;

/**
 * Shared-items request (SharedInfoRequest): category is "SharedWithMe" or "SharedByMe"; SyncProvider
 * sets url to the matching session service.
 */
public class SharedInfoParams implements Validatable {
    public String url;
    private final String auth;
    private final String category;

    public SharedInfoParams(String auth, String category) {
        this.auth = auth;
        this.category = category;
    }

    public String getAuth() {
        return auth;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public boolean isValid() {
        // Only the category is checked. url is filled in afterwards, and auth may be null.
        return category != null;
    }
}
