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
}
