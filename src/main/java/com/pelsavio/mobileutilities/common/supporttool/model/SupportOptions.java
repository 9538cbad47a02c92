/*
 * Holds the support tool's collection and upload settings as one mutable bean, including an
 * UploadRequest. Many values can be reached under two or more names. The methods from
 * setCollectSizeLimit to getDumpTimeout read and write fields from the first group, so a value set
 * under one name comes back under another. The methods after them use a second group of fields of
 * their own. No setter checks ranges or nulls, and objects are stored by reference.
 */
package com.pelsavio.mobileutilities.common.supporttool.model;

public class SupportOptions {

    /**
     * setCommDataObject, getCommDataObject and getUploadRequest also read and write this field.
     */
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

    /**
     * Boxes the primitive collectLog, so the result is never null; setAutomation writes this same
     * field and isAutomation reads it.
     */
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

    // The support tool's callers use these names; each reads or writes the field above that holds
    // the same value.
    private String defaultStartup;
    /**
     * This group is stored apart from the fields above: getDumpSizeLimit returns only what
     * setDumpSizeLimit wrote, never a value set under another name.
     */
    private int dumpSizeLimit;
    private String collectPath;
    private String dumpPath;
    private String logFileName;
    private int uploadRetryTime;
    private boolean sendByServer;
    private boolean debugEnabled;
    private boolean systemInfoEnabled;
    private String lanId;
    private String serverUrl;

    /**
     * Writes maxRetries, so after setCollectSizeLimit(5) getMaxRetries returns 5; getMaxRetry
     * reads the separate uploadRetryTime and is not affected.
     */
    public void setCollectSizeLimit(int limit) { maxRetries = limit; }
    public int getCollectSizeLimit() { return maxRetries; }
    /**
     * Stores the interval in maxLogSize, so getMaxLogSize returns it.
     */
    public void setCollectInterval(int seconds) { maxLogSize = seconds; }
    /**
     * setBufferSize and setCollectTimeout both write bufferSize, and getBufferSize,
     * getCollectTimeout and getCollectDuration all read it, so a call to either setter changes
     * what all three getters return.
     */
    public void setCollectTimeout(int seconds) { bufferSize = seconds; }
    public int getCollectTimeout() { return bufferSize; }
    public int getCollectDuration() { return bufferSize; }
    /**
     * The filter text goes into logDirectory, so getLogDirectory and getDefaultLogFilter return
     * the same string.
     */
    public void setLogFilter(String regex) { logDirectory = regex; }
    public String getDefaultLogFilter() { return logDirectory; }
    /**
     * This String overload writes archiveName, not logLevel: getArchiveName returns it, while
     * getLogLevel keeps the int from setLogLevel(int).
     */
    public void setLogLevel(String logcatSpec) { archiveName = logcatSpec; }
    /**
     * Stored in dumpMemory, so isDumpMemory reports whether the log filter is enabled.
     */
    public void setLogFilterEnabled(boolean enabled) { dumpMemory = enabled; }
    public void setAutomation(boolean automation) { collectLog = automation; }
    public boolean isAutomation() { return collectLog; }
    /**
     * maxFileCount backs setMaxFileCount, getMaxFileCount and both temp file amount accessors.
     */
    public void setTempFileAmount(int amount) { maxFileCount = amount; }
    public int getTempFileAmount() { return maxFileCount; }
    /**
     * dumpDirectory backs setDumpDirectory, getDumpDirectory and both dump data source accessors.
     */
    public void setDumpDataSource(String source) { dumpDirectory = source; }
    public String getDumpDataSource() { return dumpDirectory; }
    /**
     * Overwrites deviceId, so getDeviceId returns the account after this call.
     */
    public void setIdentifyAccount(String account) { deviceId = account; }
    public void setCommDataObject(UploadRequest uploadRequest) { request = uploadRequest; }
    public UploadRequest getCommDataObject() { return request; }
    public UploadRequest getUploadRequest() { return request; }
    /**
     * Writes outputDirectory, which getOutputDirectory reads back.
     */
    public void setSupportDir(String dir) { outputDirectory = dir; }
    /**
     * Returns the same value as getFileNamePrefix.
     */
    public String getFilePrefix() { return fileNamePrefix; }
    /**
     * timeoutSeconds backs setTimeoutSeconds, getTimeoutSeconds and both dump timeout accessors.
     */
    public void setDumpTimeout(int seconds) { timeoutSeconds = seconds; }
    public int getDumpTimeout() { return timeoutSeconds; }

    public void setDefaultStartup(String startup) { defaultStartup = startup; }
    public String getDefaultStartup() { return defaultStartup; }
    public void setDumpSizeLimit(int limit) { dumpSizeLimit = limit; }
    public int getDumpSizeLimit() { return dumpSizeLimit; }
    public void setCollectPath(String path) { collectPath = path; }
    public void setDumpPath(String path) { dumpPath = path; }
    public void setLogFileName(String name) { logFileName = name; }
    /**
     * Returns the name stored by setLogFileName.
     */
    public String getCollectorPrefix() { return logFileName; }
    public void setUploadRetryTime(int times) { uploadRetryTime = times; }
    /**
     * Reads uploadRetryTime, which setUploadRetryTime writes, not maxRetries, which getMaxRetries
     * returns.
     */
    public int getMaxRetry() { return uploadRetryTime; }
    public void setSendByServer(boolean byServer) { sendByServer = byServer; }
    public void setDebugEnabled(boolean enabled) { debugEnabled = enabled; }
    public boolean isSystemInfoEnabled() { return systemInfoEnabled; }
    public String getLanId() { return lanId; }
    public void setServerUrl(String url) { serverUrl = url; }
}
