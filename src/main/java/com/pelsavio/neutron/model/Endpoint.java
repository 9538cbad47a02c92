package com.pelsavio.neutron.model;

import com.pelsavio.neutron.FileOperation;

/**
 * File operation (FileOperationRequest): host is the remote path, token the auth token and path the
 * new name.
 */
public class Endpoint implements Validatable {
    private final FileOperation profile;
    private final String host;
    private final String token;
    private final String path;

    public Endpoint(FileOperation profile, String host, String token, String path) {
        this.profile = profile;
        this.host = host;
        this.token = token;
        this.path = path;
    }

    public FileOperation getProfile() {
        return profile;
    }

    public String getHost() {
        return host;
    }

    public String getToken() {
        return token;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean isValid() {
        // The token and new name may be null. Only the operation and the remote path are required.
        return profile != null && host != null;
    }
}
