package com.pelsavio.masia;

public class CollectIntervals {
    public long getWeekMillis() {
        // 604800000 ms, computed in int arithmetic, which still fits below Integer.MAX_VALUE.
        return 7 * 24 * 60 * 60 * 1000;
    }

    public long getDayMillis() {
        return 24 * 60 * 60 * 1000;
    }

    public long getTwoHoursMillis() {
        return 2 * 60 * 60 * 1000;
    }

    public int getMaxCount() {
        return 50;
    }

    public long getFirstRunDelay() {
        // One minute before a first or overdue collection.
        return 60 * 1000;
    }

    public long getSixHoursMillis() {return 6 * 60 * 60 * 1000;}

    // Names the collector and its alarm use; they read the periods above, so a subclass that
    // overrides those changes these too.
    public int getMaxFileCount() {
        return getMaxCount();
    }

    public long getDataMinerInterval() {
        return getDayMillis();
    }

    public long getMinTimePeriod() {
        return getTwoHoursMillis();
    }

    public long getRetryInterval() {
        return getSixHoursMillis();
    }
}
