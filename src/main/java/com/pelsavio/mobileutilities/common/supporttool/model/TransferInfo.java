/*
 * Holds transfer details: source and target paths, a retry limit and a checksum. It also holds
 * mail settings: server address and port, connection mode, sender account and mail address. Each
 * getter returns what its setter last stored, and nothing is validated.
 */
package com.pelsavio.mobileutilities.common.supporttool.model;

public class TransferInfo {
    private String sourcePath;
    private int retryLimit;
    private String targetPath;
    private String checksum;

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public void setChecksum(String checksum){
        this.checksum = checksum;
    }

    public String getChecksum(){
        return checksum;
    }

    /**
     * The mail port is kept as a String, unlike SftpTarget's int port, so no parsing or range
     * check happens here.
     */
    private String mailServerPort;
    private String mailServerAddress;
    private int connectionMode;
    private String senderAccount;
    private String mailAddress;

    public void setMailServerPort(String port) { mailServerPort = port; }
    public String getMailServerPort() { return mailServerPort; }
    public void setMailServerAddress(String address) { mailServerAddress = address; }
    public String getMailServerAddress() { return mailServerAddress; }
    public void setConnectionMode(int mode) { connectionMode = mode; }
    public void setSenderAccount(String account) { senderAccount = account; }
    public String getMailAddress() { return mailAddress; }
}
