/*
 * Carries every value SftpUploadTask.execute reads for one upload: host, port, user name,
 * password, remote directory and the local file to send. The remote directory is joined after a
 * slash, so logs becomes /logs, and the local file is deleted once its upload succeeds.
 */
package com.pelsavio.mobileutilities.common.supporttool.model;

import java.io.File;

public class SftpTarget {
    private String host;
    private String username;
    private String password;
    /**
     * Left at 0 if setPort is never called, and passed as is to JSch's getSession.
     */
    private int port;
    private String remoteDir;

    private File localFile;

    public String getHost() {
        return host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setLocalFile(File localFile) {
        this.localFile = localFile;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRemoteDir() {
        return remoteDir;
    }

    public void setRemoteDir(String remoteDir) {
        this.remoteDir = remoteDir;
    }

    public int getPort() {
        return port;
    }

    public File getLocalFile() {
        return localFile;
    }
}
