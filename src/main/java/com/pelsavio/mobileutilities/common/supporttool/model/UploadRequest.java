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
}
