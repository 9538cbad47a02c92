/*
 * Callbacks for receiving a battery sample, a time estimate and a time change.
 */
package com.pelsavio.mobileutilities.optimizer.batterystatus.business;

public interface BatteryListener {
    public void onSample(BatterySample batteryInfo);

    public void onBatteryStats(BatteryTimeEstimate stats);

    public void onTimeChanged(long now);
}
