/*
 * Pairs a remote path with an auth token. It is valid once the path is set, and the token may be
 * null.
 */
package com.pelsavio.neutron.model;

/**
 * A remote path (first) and the auth token (second).
 */
public class ValuePair implements Validatable {
    public String first;
    private final String second;

    public ValuePair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    @Override
    public boolean isValid() {
        return first != null;
    }
}
