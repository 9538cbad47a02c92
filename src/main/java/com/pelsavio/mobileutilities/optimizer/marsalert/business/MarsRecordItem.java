/*
 * Holds one saved scan result and can be passed in a Parcel. It carries the app name, package
 * name, battery rank, save time in epoch milliseconds and malicious rank.
 */
package com.pelsavio.mobileutilities.optimizer.marsalert.business;

import android.os.Parcel;
import android.os.Parcelable;

import java.sql.Date;

public class MarsRecordItem implements Parcelable {
    String appName;
    String packageName;
    int rank;
    long time;
    int malRank;

    public MarsRecordItem() {
    }

    public String getAppName() {
        return appName;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setAppName(String appname) {
        this.appName = appname;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setMalRank(int malRank) {
        this.malRank = malRank;
    }

    public void setPackageName(String packagename) {
        this.packageName = packagename;
    }

    public int getRank() {
        return rank;
    }

    public long getTime() {
        return time;
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getMalRank() {
        return malRank;
    }

    @Override
    public String toString() {
        // java.sql.Date prints only the yyyy-mm-dd date, so the time of day does not appear.
        return "AppName: " + appName + " PackageName: " + packageName + " Rank: " + rank + " Time: " + new Date(this.time).toString() + " MalRank: " + malRank;
    }

    /**
     * Fields are written in a fixed order, and CREATOR must read them back in the same order or
     * values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(packageName);
        dest.writeInt(rank);
        dest.writeLong(time);
        dest.writeInt(malRank);
    }

    public static final Creator CREATOR = new MarsRecordItemCreator();

}
