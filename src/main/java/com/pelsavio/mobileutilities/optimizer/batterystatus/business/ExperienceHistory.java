/*
 * Keeps the learned discharge duration and slope as averages over three-entry windows, seeded from
 * the values stored in AppPreferences. recordExperience pushes a new pair and drops the oldest,
 * while updateExperience overwrites the newest. Both recompute the averages. keepExperience writes
 * the averages back to AppPreferences when the duration lies within bounds.
 */
package com.pelsavio.mobileutilities.optimizer.batterystatus.business;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

import java.util.LinkedList;
import java.util.List;

public class ExperienceHistory {
    private static final String TAG = LogTag.getTag(ExperienceHistory.class);
    /**
     * Exclusive bounds a duration average must fall within before keepExperience persists it.
     */
    public final long maxDuration = 599004L;
    public final long minDuration = 1800L;
    private List durationHistory;
    private List slopeHistory;
    private double experienceDuration;
    private double experienceSlope;

    public ExperienceHistory(){
        durationHistory = new LinkedList();
        slopeHistory = new LinkedList();
        initExperience();
    }

    /**
     * Fills all three slots with the stored values, so the first averages equal them and one new
     * entry moves an average by a third of its difference.
     */
    private void initExperience() {
        experienceDuration = AppPreferences.getBeta0Duration();
        experienceSlope = AppPreferences.getBeta1Slope();
        durationHistory.clear();
        slopeHistory.clear();
        for (int i = 0; i < 3; i++) {
            durationHistory.add(i, (long) experienceDuration);
            slopeHistory.add(i, (long) experienceSlope);
        }
        if (DebugFlags.debugEnabled) {
            BatteryLogWriter.log(TAG, "initSlopeAndDuration: mExperienceDuration:"
                    + experienceDuration + " mExperienceSlope:" + experienceSlope);
        }
    }

    public void recordExperience(double slope, double duration) {
        // Entries are Long, so each value loses its fraction; adding before removing keeps the
        // window at three entries.
        durationHistory.add((long) duration);
        durationHistory.remove(0);
        slopeHistory.add((long) slope);
        slopeHistory.remove(0);
        long tmpdur = 0;
        long tmpslope = 0;
        for (int i = 0; i < 3; i++) {
            if (DebugFlags.debugEnabled) {
                BatteryLogWriter.log(TAG, "caculateExperienceValue: mHistoryDuration" + i + ":"
                        + durationHistory.get(i) + " mHistorySlope" + i + ":" + slopeHistory.get(i));
            }
            tmpdur += (Long) durationHistory.get(i);
            tmpslope += (Long) slopeHistory.get(i);
        }
        // Integer division of the long sum: 80000, 90000 and 100001 average to 90000.
        experienceDuration = tmpdur / 3;
        experienceSlope = tmpslope / 3;
    }

    public boolean isExperienceEnabled() {
        return AppPreferences.isFeedbackInit();
    }

    public void keepExperience() {
        if (DebugFlags.debugEnabled) {
            BatteryLogWriter.log(TAG, "keepSlopeAndDuration: mExperienceDuration:"
                    + experienceDuration + " mExperienceSlope:" + experienceSlope);
        }
        // A duration outside the bounds leaves both stored values untouched, so slope and duration
        // are persisted together.
        if ((experienceDuration > minDuration) && (experienceDuration < maxDuration)) {
            AppPreferences.setBeta0Duration(experienceDuration);
            AppPreferences.setBeta1Slope(experienceSlope);
        }

    }

    public void updateExperience(double slope, double duration) {
        // Index 2 is the newest entry, because recordExperience appends at the end.
        durationHistory.set(2, (long) duration);
        slopeHistory.set(2, (long) slope);
        long tmpd = 0;
        long tmps = 0;
        for (int i = 0; i < 3; i++) {
            if (DebugFlags.debugEnabled) {
                BatteryLogWriter.log(TAG, "updateExperienceValue: mHistoryDuration" + i + ":"
                        + durationHistory.get(i) + " mHistorySlope" + i + ":" + slopeHistory.get(i));
            }
            tmpd += (Long) durationHistory.get(i);
            tmps += (Long) slopeHistory.get(i);
        }
        experienceDuration = tmpd / 3;
        experienceSlope = tmps / 3;
    }

    public double getExperienceDuration() {
        if (DebugFlags.debugEnabled) {
            BatteryLogWriter.log(TAG, "getmExperienceDuration: mExperienceDuration:"
                    + experienceDuration);
        }
        return experienceDuration;
    }

    /**
     * Also sets the flag that isExperienceEnabled reads, which stops BatteryTimeEstimator from
     * repeating its first save.
     */
    public void saveExperience(double slope, double duration) {
        recordExperience(slope, duration);
        AppPreferences.setFeedbackInit(true);
    }

    public double getExperienceSlope() {
        if (DebugFlags.debugEnabled) {
            BatteryLogWriter.log(TAG, "getmExperienceSlope: mExperienceSlope:" + experienceSlope);
        }
        return experienceSlope;
    }

}
