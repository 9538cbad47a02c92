/*
 * Holds the last ten duration gains as longs, newest at index 9, starting from zeros. addValue
 * shifts the window by one, addToLastValue adds to the newest entry, and getImprovedTotal sums all
 * ten.
 */
package com.pelsavio.mobileutilities.optimizer.batterystatus.business;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;

import java.util.LinkedList;
import java.util.List;

public class ImprovedHistory {
    private static final String TAG = LogTag.getTag(LinearRegression.class);
    private List improvedValues;
    private double improvedTotal;

    public ImprovedHistory() {
        improvedValues = new LinkedList();
        improvedTotal = 0;
        resetValues();
    }

    private void resetValues() {
        improvedValues.clear();
        for (int i = 0; i < 10; i++) {
            improvedValues.add(i, (long) 0);
        }
    }

    public void calculateTotal() {
        long tmpti = 0;
        for (int i = 0; i < 10; i++) {
            if (DebugFlags.debugEnabled) {
                BatteryLogWriter.log(TAG, "caculateImprovedValue " + i + ": " + improvedValues.get(i));
            }
            // Example: gains 3000 and 2000 with eight zeros give a total of 5000.
            tmpti += (Long) improvedValues.get(i);
        }
        improvedTotal = tmpti;
    }

    public void addToLastValue(double delta) {
        long lastValue = (Long) improvedValues.get(9);
        if (DebugFlags.debugEnabled) {
            BatteryLogWriter.log(TAG, "updateImprovedValue with value: " + lastValue + " " + delta);
        }
        // The delta loses its fraction before it is added.
        improvedValues.set(9, lastValue + (long) delta);
    }

    public double getImprovedTotal() {
        calculateTotal();
        return improvedTotal;
    }

    public void addValue(double value) {
        // Appending before removing index 0 keeps exactly ten entries, and the oldest gain drops
        // out of the total.
        improvedValues.add((long) value);
        improvedValues.remove(0);
    }

}
