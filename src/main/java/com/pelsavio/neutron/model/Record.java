package com.pelsavio.neutron.model;

import java.util.HashMap;

/**
 * Parameters of a plain HTTP request (HttpRequest): the id is the method, the name the URL and the
 * url the body. LicenseProvider rewrites name and url for the PMAC calls.
 */
public class Record implements Validatable {
    private final String id;
    public String name;
    private final HashMap headers;
    public String url;

    public Record(String id, String name, HashMap headers, String url) {
        this.id = id;
        this.name = name;
        this.headers = headers;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public HashMap getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean isValid() {
        // The method and URL must be non-empty. Headers and body may be null.
        return id != null && id.length() > 0 && name != null && name.length() > 0;
    }
}
