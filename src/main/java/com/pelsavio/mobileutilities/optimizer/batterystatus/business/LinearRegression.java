/*
 * Fits a least-squares line to up to 1000 points of level against elapsed seconds and can blend
 * that fit with an outside slope and duration. Points are added with addData, calculateResult fits
 * them, adjustResult then sets the adjusted slope and intercept, and clear empties the set for a
 * new series.
 */
package com.pelsavio.mobileutilities.optimizer.batterystatus.business;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;

public class LinearRegression {
    private static final String TAG = LogTag.getTag(LinearRegression.class);
    /**
     * Fixed capacity: adding a 1001st point before clear throws ArrayIndexOutOfBoundsException.
     */
    double xValues[] = new double[1000];
    double yValues[] = new double[1000];
    private double slope;
    private double intercept;
    private double adjustSlope;
    private double adjustIntercept;
    private int count;
    private double sumX;
    private double sumXSquared;
    private double sumY;

    public LinearRegression() {
        reset(0);
    }

    /**
     * Scales old by the size of cap: below 1 gives 0, below 20 a quarter, below 50 a half, and
     * otherwise old is unchanged. Cap 30 and old 86400 give 43200.
     */
    public static double scaleByDataSize(double cap, double old) {
        double tmp = old;
        if (cap < 1) {
            tmp = 0;
        } else if (cap < 20) {
            tmp = old / 4;
        } else if (cap < 50) {
            tmp = old / 2;
        }
        return tmp;
    }

    private void reset(int cap) {
        count = cap;
        sumX = 0;
        sumY = 0;
        sumXSquared = 0;
        slope = 0;
        intercept = 0;
        adjustSlope = 0;
        adjustIntercept = 0;
    }

    private void accumulate(double x, double y) {
        sumX += x;
        sumXSquared += x * x;
        sumY += y;
    }

    public void clear() {
        // Only the used entries need zeroing.
        for (int i = 0; i < count; i++) {
            xValues[i] = 0;
            yValues[i] = 0;
        }
        reset(0);
    }

    public void adjustResult(double expslope, double expduration) {
        if (DebugFlags.debugEnabled) {
            BatteryLogWriter.log(TAG, "adjustResult: n:" + count + " getmExperienceSlope:"
                    + expslope);
        }
        // Above 75 points the fit stands alone. From 6 to 75 points the slope is pulled toward
        // expslope with weight 0.9 * ((76 - count) / 75)^2, which is about 0.78 at 6 points and
        // 0.1 at 51.
        if (count > 5) {
            if (count > 75) {
                adjustSlope = slope;
                adjustIntercept = intercept;
            } else {
                adjustSlope = slope + (expslope - slope) * 0.9
                        * Math.pow((76.0 - count) / 75.0, 2.0);
                // Pivots at the middle stored x: the adjusted line keeps the fitted line's value
                // there and only changes its slope.
                adjustIntercept = slope * xValues[count / 2] + intercept - adjustSlope
                        * xValues[count / 2];
            }
        } else {
            // With 1 to 5 points the intercept comes from expduration scaled by the latest x; with
            // none, the adjusted values keep what they held.
            if (count > 0) {
                adjustSlope = slope;
                adjustIntercept = scaleByDataSize(xValues[count - 1], expduration);
            }
        }
        if (DebugFlags.debugEnabled) {
            BatteryLogWriter.log(TAG, "adjustResult:  adjustSlope:" + adjustSlope
                    + " adjustIntercept:" + adjustIntercept);
        }
    }

    public void addData(int x, long y) {
        if (DebugFlags.debugEnabled) {
            BatteryLogWriter.log(TAG, "updateData: " + x + ": " + y);
        }
        xValues[count] = x;
        yValues[count] = y;
        count++;
        accumulate(x, y);
    }

    public void calculateResult() {
        // Centered sums give slope = Sxy / Sxx and intercept = mean y - slope * mean x. With one
        // point or all x equal, Sxx is 0, and the double division gives NaN or infinity instead of
        // throwing.
        double tmpx = sumX / count;
        double tmpy = sumY / count;
        if (DebugFlags.debugEnabled) {
            BatteryLogWriter.log(TAG, "caculateResult: sumx:" + sumX + " n:" + count);
        }
        double tmpsy = 0;
        double tmpsx = 0;
        double tmpsxy = 0;
        for (int i = 0; i < count; i++) {
            tmpsx += (xValues[i] - tmpx) * (xValues[i] - tmpx);
            tmpsy += (yValues[i] - tmpy) * (yValues[i] - tmpy);
            tmpsxy += (xValues[i] - tmpx) * (yValues[i] - tmpy);
        }
        slope = tmpsxy / tmpsx;
        intercept = tmpy - slope * tmpx;
        if (DebugFlags.debugEnabled) {
            BatteryLogWriter.log(TAG, "caculateResult: slope:" + slope + " intercept:" + intercept);
        }
    }

    public double getSlope() {
        return slope;
    }

    public double getIntercept() {
        return intercept;
    }

    public double getAdjustIntercept() {
        if (DebugFlags.debugEnabled) {
            BatteryLogWriter.log(TAG, "getAdjustIntercept:  adjustIntercept:"
                    + adjustIntercept);
        }
        return adjustIntercept;
    }

}
