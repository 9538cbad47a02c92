/*
 * Estimates remaining charge and discharge time in seconds from battery level samples.
 * estimateCharge or estimateDischarge starts a session from one sample and returns a first figure,
 * and updateCharge or updateDischarge is then called with each later sample. Each path keeps a
 * learned duration for the whole 0 to 100 range and blends in the observed seconds per level step.
 * Once 30 steps are seen, each path writes a running average back to AppPreferences. lastVolume
 * and curVolume are shared by both paths, so a call on one path moves the baseline the other
 * compares against.
 */
package com.pelsavio.mobileutilities.optimizer.batterystatus.business;

import android.os.SystemClock;

import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

public class BatteryDurationTracker {
    /**
     * Seconds for the full 0 to 100 range, used until a stored or learned value replaces them.
     */
    private final long defaultChargeDuration = 18000L;
    private final long defaultDischargeDuration = 7200L;
    /**
     * How many past steps the current duration counts as when a new step is averaged in. It grows
     * by one per step and is set to 40 when a stored duration is loaded.
     */
    private int chargeWeight = 20;
    private int dischargeWeight = 20;
    private long chargeDuration = defaultChargeDuration;
    private long dischargeDuration = defaultDischargeDuration;
    /**
     * Level of the last sample that moved a session forward; the update methods compare each new
     * sample against it.
     */
    private int lastVolume = 100;
    private int newVolume = 0;
    private int curVolume = 0;
    private final int maxVolume = 100;
    private long chargeStartTime = 0;
    private long chargeNowTime = 0;
    private long chargeLastTime = 0;
    private long dischargeStartTime = 0;
    private long dischargeNowTime = 0;
    private long dischargeLastTime = 0;
    long chargeRemaining = 0;
    long dischargeRemaining = 0;
    boolean isFirstCharge = true;
    boolean isFirstDischarge = true;
    private long chargeSum = 0;
    private long dischargeSum = 0;
    private int chargeSamples = 0;
    private int dischargeSamples = 0;
    private boolean chargeActive = false;
    private boolean dischargeActive = false;

    public BatteryDurationTracker() {

    }

    // never report less than 60 seconds
    private long clampToMinimum(long dur) {
        // Negative values also come out as 60. The same-level branch of the update methods can
        // produce them once elapsed time passes the estimate.
        final long tenmins = 60;
        long tmp = dur;
        if (tmp < tenmins) {
            tmp = tenmins;
        }
        return tmp;
    }

    /**
     * Starts a charge session. It clears the step count and sum, loads a stored duration if one is
     * non-zero, stamps the start time and returns the remaining time for the sample's level.
     * Example: duration 18000 and level 60 give (100 - 60) * 18000 / 100 = 7200 seconds.
     */
    public long estimateCharge(final BatterySample sample) {
        chargeActive = false;
        chargeSum = 0;
        chargeSamples = 0;
        // A zero preference means none is stored, so the current duration and weight are kept.
        if (AppPreferences.getUsbChargingRemainingTime() != 0) {
            chargeDuration = AppPreferences.getUsbChargingRemainingTime();
            chargeWeight = 40;
        }

        // elapsedRealtime is in milliseconds; dividing by 1000 keeps every time in this class in
        // whole seconds.
        chargeStartTime = SystemClock.elapsedRealtime() / 1000;
        chargeLastTime = chargeStartTime;
        lastVolume = sample.getVolume();
        curVolume = lastVolume;
        chargeRemaining = (maxVolume - curVolume) * chargeDuration / maxVolume;
        return clampToMinimum(chargeRemaining);
    }

    /**
     * Starts a discharge session the same way, reading the AC preference key that updateDischarge
     * later writes.
     */
    public long estimateDischarge(final BatterySample sample) {
        dischargeActive = false;
        dischargeSum = 0;
        dischargeSamples = 0;
        if (AppPreferences.getAcChargingRemainingTime() != 0) {
            dischargeDuration = AppPreferences.getAcChargingRemainingTime();
            dischargeWeight = 40;
        }
        dischargeStartTime = SystemClock.elapsedRealtime() / 1000;
        dischargeLastTime = dischargeStartTime;
        lastVolume = sample.getVolume();
        curVolume = lastVolume;
        dischargeRemaining = (maxVolume - curVolume) * dischargeDuration / maxVolume;
        return clampToMinimum(dischargeRemaining);
    }

    /**
     * Takes one sample and returns the updated remaining seconds. At an equal level it counts down
     * by the seconds since the last call, and at a lower level it returns the current estimate
     * unchanged. At a higher level the first rise only starts timing, and each later rise turns
     * the time since the previous rise into a new duration sample.
     */
    public long updateCharge(final BatterySample sample) {
        long result;
        newVolume = sample.getVolume();
        if (lastVolume == newVolume) {
            lastVolume = sample.getVolume();
            chargeNowTime = SystemClock.elapsedRealtime() / 1000;
            curVolume = lastVolume;
            // Countdown example: remaining 7200 and 30 seconds since chargeLastTime leave 7170.
            long tmp = (chargeNowTime - chargeLastTime);
            tmp = chargeRemaining - tmp;
            if (tmp > 120000L) {
                chargeRemaining = tmp;
            }
            chargeLastTime = chargeNowTime;
            chargeRemaining = tmp;
            result = clampToMinimum(chargeRemaining);
        } else {
            if (newVolume <= lastVolume) {
                result = clampToMinimum(chargeRemaining);
            } else {
                // The first rise only sets the reference level and time, so the next rise measures
                // from a known starting point.
                if (!chargeActive) {
                    lastVolume = newVolume;
                    chargeStartTime = SystemClock.elapsedRealtime() / 1000;
                    chargeActive = true;
                    result = clampToMinimum(chargeRemaining);
                } else {
                    chargeNowTime = SystemClock.elapsedRealtime() / 1000;
                    chargeLastTime = chargeNowTime;
                    curVolume = newVolume;
                    // diff is positive here because this branch requires newVolume > lastVolume,
                    // so the division below never divides by zero.
                    int diff = newVolume - lastVolume;
                    // Scales the measured time to seconds for 100 levels: 120 seconds for one
                    // level gives 12000.
                    long recentDur = (chargeNowTime - chargeStartTime) * 100 / diff;
                    chargeSum += recentDur;
                    // Weighted average: recentDur 12000, duration 18000 and weight 20 give (12000
                    // + 360000) / 21 = 17714. Remaining at level 60 then becomes 17714 * 40 / 100
                    // = 7085.
                    long avgDur = (recentDur + chargeDuration * chargeWeight)
                            / (chargeWeight + 1);
                    chargeDuration = avgDur;
                    chargeWeight++;
                    long tmp = chargeDuration * (maxVolume - curVolume) / maxVolume;
                    chargeStartTime = chargeNowTime;
                    lastVolume = newVolume;
                    chargeRemaining = tmp;

                    chargeSamples++;
                    // From the 30th step on, every step stores the mean of this session's raw step
                    // durations; the counters reset only in estimateCharge.
                    if (chargeSamples >= 30) {
                        AppPreferences.setUsbChargingRemainingTime(chargeSum / chargeSamples);
                    }

                    result = clampToMinimum(chargeRemaining);
                }
            }
        }
        return result;
    }

    /**
     * Same flow as updateCharge, applied to the discharge fields.
     */
    public long updateDischarge(final BatterySample sample) {
        long result;
        newVolume = sample.getVolume();
        if (lastVolume == newVolume) {

            lastVolume = sample.getVolume();
            dischargeNowTime = SystemClock.elapsedRealtime() / 1000;
            curVolume = lastVolume;
            long tmp = (dischargeNowTime - dischargeLastTime);
            tmp = dischargeRemaining - tmp;
            if (tmp > 120000L) {
                dischargeRemaining = tmp;
            }
            dischargeLastTime = dischargeNowTime;
            dischargeRemaining = tmp;
            result = clampToMinimum(dischargeRemaining);
        } else {
            if (newVolume <= lastVolume) {
                result = clampToMinimum(dischargeRemaining);
            } else {
                if (!dischargeActive) {
                    lastVolume = newVolume;
                    dischargeStartTime = SystemClock.elapsedRealtime() / 1000;
                    dischargeActive = true;
                    result = clampToMinimum(dischargeRemaining);
                } else {
                    dischargeNowTime = SystemClock.elapsedRealtime() / 1000;
                    dischargeLastTime = dischargeNowTime;
                    curVolume = newVolume;
                    int diff = newVolume - lastVolume;
                    long recentDur = (dischargeNowTime - dischargeStartTime) * 100 / diff;
                    dischargeSum += recentDur;
                    long avgDur = (recentDur + dischargeDuration * dischargeWeight)
                            / (dischargeWeight + 1);
                    dischargeDuration = avgDur;
                    dischargeWeight++;
                    long tmp = dischargeDuration * (maxVolume - curVolume) / maxVolume;
                    dischargeStartTime = dischargeNowTime;
                    lastVolume = newVolume;
                    dischargeRemaining = tmp;

                    dischargeSamples++;
                    // Stores the session mean under the AC preference key, which estimateDischarge
                    // reads.
                    if (dischargeSamples >= 30) {
                        AppPreferences.setAcChargingRemainingTime(dischargeSum / dischargeSamples);
                    }
                    result = clampToMinimum(dischargeRemaining);
                }
            }
        }

        return result;
    }
}
