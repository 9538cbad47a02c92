/*
 * Contract for an estimator that takes battery samples and charging events and reports base,
 * improved and saved durations.
 */
package com.pelsavio.mobileutilities.optimizer.batterystatus.business;

public interface BatteryEstimator {
    public void onSample(BatterySample batterySample);

    public void onCharging();

    public long getBatteryDuration(int curBatteryVolume);

    public long getImprovedDuration(int batteryVolume, int improve);

    public long getSavedTime(int improve);
}
