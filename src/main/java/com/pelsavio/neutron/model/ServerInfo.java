package com.pelsavio.neutron.model;

/**
 * Directory listing (ListRequest): label is the folder path, address the auth token, summary the
 * columns, region the thumbnail size, port the page and timeout the page size.
 */
public class ServerInfo implements Validatable {
    public String label;
    private final String address;
    public String summary;
    private final String region;
    private final int port;
    private final int timeout;

    public ServerInfo(String label, String address, String summary, String region, int port, int timeout) {
        this.label = label;
        this.address = address;
        this.summary = summary;
        this.region = region;
        this.port = port;
        this.timeout = timeout;
    }

    public String getLabel() {
        return label;
    }

    public String getAddress() {
        return address;
    }

    public String getSummary() {
        return summary;
    }

    public String getRegion() {
        return region;
    }

    public int getPort() {
        return port;
    }

    public int getTimeout() {
        return timeout;
    }

    @Override
    public boolean isValid() {
        // Only the token is required. A null folder path, and page or page size of 0, still pass.
        return address != null;
    }
}
