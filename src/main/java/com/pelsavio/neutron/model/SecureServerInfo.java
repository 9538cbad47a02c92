package com.pelsavio.neutron.model;

/**
 * Keyword search (ListRequest with search): the secret is the search text.
 */
public class SecureServerInfo extends ServerInfo {
    private final String secret;

    public SecureServerInfo(String label, String address, String summary, String region, int port,
            int timeout, String secret) {
        super(label, address, summary, region, port, timeout);
        // Validity is inherited, so only the auth token is checked, not the search text.
        this.secret = secret;
    }

    public String getSecret() {
        return secret;
    }
}
