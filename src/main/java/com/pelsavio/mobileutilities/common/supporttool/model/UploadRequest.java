/*
 * Bundles one upload's inputs: remote server settings, transfer and mail details, an SFTP target,
 * a file name and a protocol type string. Several fields can be reached under two names, so
 * setting a field through either name changes what both of its getters return.
 */
package com.pelsavio.mobileutilities.common.supporttool.model;

public class UploadRequest {

    private RemoteInfo server;

    private TransferInfo transfer;

    private SftpTarget sftpTarget;

    private String fileName;

    public RemoteInfo getServer() {
        return server;
    }

    public void setSftpTarget(SftpTarget sftpTarget){
        this.sftpTarget = sftpTarget;
    }

    public void setServer(RemoteInfo server) {
        this.server = server;
    }

    public void setTransfer(TransferInfo transfer) {
        this.transfer = transfer;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public TransferInfo getTransfer() {
        return transfer;
    }

    public String getFileName() {
        return fileName;
    }

    public SftpTarget getSftpTarget(){
        return sftpTarget;
    }

    private String protocolType;

    /**
     * setRemoteInfo and setServer write the same field, and so do setTransferInfo and setTransfer.
     */
    public void setRemoteInfo(RemoteInfo remoteInfo) { server = remoteInfo; }
    public RemoteInfo getRemoteInfo() { return server; }
    public void setTransferInfo(TransferInfo transferInfo) { transfer = transferInfo; }
    public TransferInfo getTransferInfo() { return transfer; }
    /** "SFTP", "FTP", "Http" or "Mail": picks the upload task. */
    public void setProtocolType(String type) { protocolType = type; }
    public void setType(String type) { protocolType = type; }
    /**
     * getProtocolType and getUploaderType both return whatever setProtocolType or setType stored
     * last. UploadTaskFactory's keys are case-sensitive, so a value of sftp would not match its
     * SFTP key.
     */
    public String getProtocolType() { return protocolType; }
    public String getUploaderType() { return protocolType; }
}
