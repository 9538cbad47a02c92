/*
 * Estimates remaining battery time while discharging by fitting a line of elapsed seconds against
 * battery level over a session. The first sample after construction or onCharging opens a session.
 * Each later sample at a lower level adds a point, refits, blends the fit with the stored
 * experience slope and duration, and sets improvedDuration. After 50 and 70 accepted samples, and
 * on charging, the fit is fed back into ExperienceHistory, which persists it to seed later
 * sessions.
 */
package com.pelsavio.mobileutilities.optimizer.batterystatus.business;

import android.os.SystemClock;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

public class BatteryTimeEstimator implements BatteryEstimator {

    private static final String TAG = LogTag.getTag(BatteryTimeEstimator.class);
    public final long defaultDuration = 85572L;
    private long curTime;
    private int curVolume;
    private long sessionStartTime;
    private int sampleCount;
    private boolean isFirstDuration = true;
    private long improvedDuration;
    private int lastVolume;
    private long lastTime;
    /**
     * 0 before any feedback, 1 after the first save at sample 50, 2 after the 70-sample feedback,
     * and 3 after the charging feedback.
     */
    private int feedbackState;

    private boolean isFirstSample = true;
    private ExperienceHistory experienceHistory;
    private ImprovedHistory improvedHistory;
    private boolean useFixedTime = false;
    private long fixedTime;
    private LinearRegression regression;

    public BatteryTimeEstimator() {

    }

    /// calculate battery energy saved
    @Override
    public long getSavedTime(int improve) {
        long timeToBeSave = 0;
        // While charging, the base is the stored duration scaled by the current level: 80000 at
        // level 50 gives 40000, and improve 10 saves 4000. Otherwise the saving is a share of
        // getBatteryDuration for the last accepted level.
        if (AppPreferences.isIncharging()) {
            double beta0 = AppPreferences.getBeta0Duration();
            int currentVolume = AppPreferences.getCurrentBatteryVolume();
            timeToBeSave = (long) ((beta0 * currentVolume / 100.0) * improve / 100.0);
        } else {
            timeToBeSave = (long) (getBatteryDuration(lastVolume) * improve / 100.0f);
        }
        if (DebugFlags.debugEnabled) {
            Log.i(TAG, "time to be saved: " + timeToBeSave);
        }
        return timeToBeSave;
    }

    /**
     * Caps the duration at 342288 before scaling it by the level percent: 400000 at level 50 gives
     * 171144.
     */
    private long scaleDuration(double max, int percent) {
        double tmp = max;
        if (tmp > 342288.0) {
            tmp = 342288.0;
        }
        return (long)(tmp * percent / 100.0);
    }

    /**
     * Writes the fit to the experience history only when its slope is negative and its intercept
     * positive. isInit selects the first save, which also marks feedback as initialized, over a
     * plain push into the window.
     */
    private void feedbackExperience(boolean isInit) {
        if (regression == null) {
            return;
        }

        double tmpSlope = regression.getSlope();
        double tmpDuration = regression.getIntercept();
        if ((tmpSlope < 0) && (tmpDuration > 0)) {
            if (DebugFlags.debugEnabled) {
                Log.i(TAG, "feedback experience: " + tmpSlope + " " + tmpDuration);
            }
            if (isInit) {
                experienceHistory.saveExperience(tmpSlope, tmpDuration);
            } else {
                experienceHistory.recordExperience(tmpSlope, tmpDuration);
            }

            experienceHistory.keepExperience();
        }
    }

    /**
     * Like feedbackExperience, but it overwrites the newest history slot instead of pushing, so a
     * session refines the value it already contributed.
     */
    private void updateFeedback() {
        if (regression == null) {
            return;
        }

        double tmpSlope = regression.getSlope();
        double tmpDuration = regression.getIntercept();
        if ((tmpSlope < 0) && tmpDuration > 0) {
            if (DebugFlags.debugEnabled) {
                Log.i(TAG, "update feedback experience: " + tmpSlope + " " + tmpDuration);
            }

            experienceHistory.updateExperience(tmpSlope, tmpDuration);
            experienceHistory.keepExperience();
        }
    }

    @Override
    public long getImprovedDuration(int batteryVolume, int improve) {
        if (DebugFlags.debugEnabled) {
            BatteryLogWriter.log(TAG, "Improved duration linear is: " + improve);
        }
        // While charging, the base comes from the stored duration rather than the fit, and that
        // base is returned while only the gain is stored. Example: 80000 at level 50 gives 40000,
        // improve 20 gives 48000, and 8000 is stored.
        if (AppPreferences.isIncharging()) {
            double beta0 = AppPreferences.getBeta0Duration();

            int currentVolume = AppPreferences.getCurrentBatteryVolume();
            long usbdur = (long) ((beta0 * currentVolume / 100.0));

            long newdur = (long) (usbdur * (improve + 100.0f) / 100.0f);
            AppPreferences.setBatteryDurationImproved(newdur - usbdur);
            if (DebugFlags.debugEnabled) {
                Log.e(TAG, "getImprovedBatteryDuration linear" + String.valueOf(newdur - usbdur));
            }
            return usbdur;
        }
        long tmpDur = getBatteryDuration(batteryVolume);
        // A negative improve divides instead of multiplying: 10000 with -25 gives 10000 * 100 /
        // 125 = 8000.
        if (improve >= 0) {
            improvedDuration = (long) (tmpDur * (improve + 100.0f) / 100.0f);
        } else {
            improvedDuration = (long) (tmpDur * 100.0f / (100.0f - improve));
        }
        // improvedDuration is the same field getBatteryDuration returns, so later calls see this
        // figure.
        AppPreferences.setBatteryDurationImproved(improvedDuration -tmpDur);

        // The gain goes into the newest slot of improvedHistory, whose total onSample adds to
        // later fits; level 0 leaves the history alone.
        if ((batteryVolume != 0) && (improvedHistory != null)) {
            improvedHistory.addToLastValue(improvedDuration - tmpDur);
        }

        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "Improved duration linear is: " + String.valueOf(improvedDuration));
            Log.d(TAG, "getImprovedBatteryDuration linear" + String.valueOf(tmpDur));
        }

        return improvedDuration;
    }

    /**
     * Runs once per accepted sample, shifting a zero slot into improvedHistory. sampleCount starts
     * at 1 in initSample, so 50 is reached on the 49th accepted sample. If feedback is already
     * initialized, the first save is skipped and step 70 pushes a new entry instead.
     */
    private void countFeedback() {
        improvedHistory.addValue(0);
        sampleCount++;
        /// feedback experience
        if ((sampleCount == 50) && !experienceHistory.isExperienceEnabled()) {
            if (DebugFlags.debugEnabled) {
                Log.i(TAG, "feedback experience count = 50!");
            }
            if (feedbackState == 0) {
                feedbackExperience(true);
                feedbackState = 1;
            }
        } else if (sampleCount == 70) {
            if (DebugFlags.debugEnabled) {
                Log.i(TAG, "feedback experience count = 70!");
            }
            if (feedbackState == 1) {
                updateFeedback();
            } else {
                feedbackExperience(false);
            }
            feedbackState = 2;
        }
    }

    @Override
    public void onCharging() {
        /// feedback experience
        if (sampleCount > 70) {
            if (DebugFlags.debugEnabled) {
                Log.i(TAG, "charging feedback experience!");
            }
            if (feedbackState == 2) {
                updateFeedback();
            } else {
                feedbackExperience(false);
            }
            feedbackState = 3;
        }

        isFirstSample = true;
        isFirstDuration = true;
    }

    @Override
    public void onSample(BatterySample batterySample) {
        if (batterySample == null) {
            return;
        }
        curVolume = batterySample.getVolume();
        if (!useFixedTime) {
            curTime = SystemClock.elapsedRealtime();
        } else {
            curTime = fixedTime;
        }

        if (DebugFlags.debugEnabled) {
            BatteryLogWriter.log(TAG, "doSampleAndCaculate: mCurTime:" + curTime
                    + " mCurBatteryVolume:" + curVolume);
            Log.i(TAG, "doSampleAndCaculate: mCurTime:" + curTime
                    + " mCurBatteryVolume:" + curVolume);
        }
        if (isFirstSample) {
            initSample();
        } else {
            // A level equal to or above the last accepted one adds no point, so flat or rising
            // stretches leave the fit as it is.
            if (lastVolume <= curVolume) {
                if (DebugFlags.debugEnabled) {
                    Log.i(TAG, "LastBatteryVolume <= currentVolume, last:" + lastVolume
                            + " current:" + curVolume);
                }
            } else {
                final float TIME_DIVIDER = 1000.0f;
                // Milliseconds since the session start become whole seconds for the y value.
                final long timeinfo = (long) ((curTime - sessionStartTime) / TIME_DIVIDER);
                regression.addData(curVolume, timeinfo);
                regression.calculateResult();
                // A non-negative slope predicts no drain, so that fit is not used and
                // improvedDuration keeps its previous value.
                if (regression.getSlope() >= 0) {
                    if (DebugFlags.debugEnabled) {
                        Log.i(TAG, "Slope() >= 0: " + regression.getSlope());
                    }
                } else {
                    regression.adjustResult(experienceHistory.getExperienceSlope(),
                            experienceHistory.getExperienceDuration());
                    // The adjusted intercept is scaled by the current level and added to the gains
                    // held in improvedHistory. Only then does this sample become the comparison
                    // baseline.
                    long newdur = scaleDuration(regression.getAdjustIntercept(), curVolume);
                    if (newdur >= 0) {
                        countFeedback();
                        improvedDuration = (long) (newdur + improvedHistory.getImprovedTotal());
                        lastTime = curTime;
                        lastVolume = curVolume;
                    }
                }
            }
        }
    }

    @Override
    public long getBatteryDuration(int curBatteryVolume) {
        // On the first call after a session starts, it seeds from stored experience, shrunk at low
        // levels. Example: experience 86400 at level 30 halves to 43200, then scales to 12960.
        // Later calls return what onSample or getImprovedDuration last stored.
        if (isFirstDuration) {
            if (DebugFlags.debugEnabled) {
                BatteryLogWriter.log(TAG, "mIsFirstDuration: ");
            }
            // This can run before any sample, so the history is created here as well as in
            // initSample.
            if (experienceHistory == null) {
                experienceHistory = new ExperienceHistory();
            }
            improvedDuration = scaleDuration(
                    LinearRegression.scaleByDataSize(curBatteryVolume,
                            experienceHistory.getExperienceDuration()),
                    curBatteryVolume);
            isFirstDuration = false;
        }

        if (DebugFlags.debugEnabled) {
            BatteryLogWriter.log(TAG, "getBatteryDuration: " + improvedDuration);
        }
        return improvedDuration;
    }

    private void initSample() {
        if (DebugFlags.debugEnabled) {
            Log.i(TAG, "mIsFirstSample: ");
            BatteryLogWriter.log(TAG, "mIsFirstSample: ");
        }
        if (experienceHistory == null) {
            experienceHistory = new ExperienceHistory();
        }
        feedbackState = 0;
        if (improvedHistory == null) {
            improvedHistory = new ImprovedHistory();
        }
        sampleCount = 1;
        // The regression is reused across sessions; clear drops the previous session's points.
        if (regression == null) {
            regression = new LinearRegression();
        } else {
            regression.clear();
        }
        sessionStartTime = curTime;
        // The first point is the starting level at zero elapsed seconds.
        regression.addData(curVolume, 0);
        lastTime = curTime;
        lastVolume = curVolume;
        isFirstSample = false;
    }
}
