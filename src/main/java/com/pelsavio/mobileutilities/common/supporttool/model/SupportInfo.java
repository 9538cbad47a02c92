/*
 * Holds one support report as plain strings: device model, OS and app versions, manufacturer,
 * locale, timestamp, paths to the collected log and dump, a report id and a user comment. Getters
 * return what setters stored, unset fields stay null, and no value is checked.
 */
package com.pelsavio.mobileutilities.common.supporttool.model;

public class SupportInfo {
    private String deviceModel;

    private String osVersion;

    private String appVersion;

    private String manufacturer;

    private String locale;

    /**
     * Kept as text, so its format is whatever the caller wrote; nothing here parses or compares
     * it.
     */
    private String timestamp;



    /**
     * logPath and dumpPath are stored as given, and neither setter checks that the path exists or
     * is absolute.
     */
    private String logPath;

    private String dumpPath;



    /**
     * Nothing here generates the id, so getReportId returns null until setReportId is called.
     */
    private String reportId;

    private String comment;

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public String getDumpPath() {
        return dumpPath;
    }

    public void setDumpPath(String dumpPath) {
        this.dumpPath = dumpPath;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
