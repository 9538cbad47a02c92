/*
 * History record of type 2 that stores a package name, an app name and a rank as one string joined
 * by semicolons.
 */
package com.pelsavio.mobileutilities.optimizer.marsalert.business;

import com.pelsavio.mobileutilities.optimizer.history.HistoryRecord;

public class MarsStoredRecord extends HistoryRecord {

    private String packageName;
    private String appName;
    private int rank;

    public MarsStoredRecord() {
        super(2);
    }

    @Override
    public void setContent(String content) {
        // Null or empty content leaves all fields unchanged.
        if (null == content || content.equals("")) {
            return;
        }

        String[] fields = content.split(";");

        // Content with fewer than three fields is ignored, and only the first three fields of
        // longer content are read. A non-numeric rank makes Integer.valueOf throw.
        if (fields.length >= 3) {
            this.packageName = escape(fields[0]);
            this.appName = fields[1];
            this.rank = Integer.valueOf(fields[2]);
        }
    }

    @Override
    public String getContent() {
        // Writes the fields in the same order setContent reads them back.
        StringBuilder sb = new StringBuilder(30);
        sb.append(unescape(packageName)).append(";").append(appName).append(";").append(rank);
        return sb.toString();
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public int getRank() {
        return rank;
    }

}
