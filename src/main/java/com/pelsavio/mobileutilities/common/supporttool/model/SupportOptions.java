package com.pelsavio.mobileutilities.common.supporttool.model;

public class SupportOptions {

    private UploadRequest request;

    private boolean uploadOnWifi;

    private int maxRetries;

    private int timeoutSeconds;

    private int bufferSize;

    private int maxLogSize;

    private int maxFileCount;

    private int priority;

    private int logLevel;

    private String archiveName;

    private boolean compress;

    private boolean collectLog;

    private boolean dumpMemory;

    private String deviceId;

    private String appPackage;

    private String contactEmail;

    private String userNote;

    private String logDirectory;

    private String dumpDirectory;

    private String outputDirectory;

    private String fileNamePrefix;

    public UploadRequest getRequest() {
        return request;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setRequest(UploadRequest request) {
        this.request = request;
    }

    public void setOutputDirectory(String outputDirectory) {
        this.outputDirectory = outputDirectory;
    }

    public void setCollectLog(boolean collectLog) {
        this.collectLog = collectLog;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public void setDumpDirectory(String dumpDirectory) {
        this.dumpDirectory = dumpDirectory;
    }

    public void setDumpMemory(boolean dumpMemory) {
        this.dumpMemory = dumpMemory;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setLogDirectory(String logDirectory) {
        this.logDirectory = logDirectory;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setMaxLogSize(int maxLogSize) {
        this.maxLogSize = maxLogSize;
    }

    public void setArchiveName(String archiveName) {
        this.archiveName = archiveName;
    }

    public void setUploadOnWifi(boolean uploadOnWifi) {
        this.uploadOnWifi = uploadOnWifi;
    }

    public int getMaxLogSize() {
        return maxLogSize;
    }

    public void setMaxFileCount(int maxFileCount) {
        this.maxFileCount = maxFileCount;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getMaxFileCount() {
        return maxFileCount;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getDumpDirectory() {
        return dumpDirectory;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }

    public String getLogDirectory() {
        return logDirectory;
    }

    public void setFileNamePrefix(String fileNamePrefix) {
        this.fileNamePrefix = fileNamePrefix;
    }

    public String getArchiveName() {
        return archiveName;
    }

    public Boolean getCollectLog() {
        return collectLog;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getUserNote() {
        return userNote;
    }

    public String getFileNamePrefix() {
        return fileNamePrefix;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isDumpMemory() {
        return dumpMemory;
    }

    public boolean isUploadOnWifi() {
        return uploadOnWifi;
    }
}
