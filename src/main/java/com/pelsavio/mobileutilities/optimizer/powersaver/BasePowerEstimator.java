/*
 * Base for estimators that pair a feature id and a percent with a PowerModel built from the
 * context; subclasses set featureId and may override the per-component weights, each of which
 * returns 1 here.
 */
package com.pelsavio.mobileutilities.optimizer.powersaver;

import android.content.Context;

import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;

public abstract class BasePowerEstimator  {

    protected int percent;
    protected int featureId;
    protected float baseSpeed;
    protected float optimizedSpeed;
    protected Context context;
    protected PowerModel powerModel;

    public BasePowerEstimator(Context context) {
        this.context = context;
        this.powerModel = new PowerModel(context);
    }

    /**
     * The drain is half the battery duration that the shared BatteryModelManager reports for
     * featureId; integer division drops an odd unit, so 7201 gives 3600.
     */
    public long getEstimatedDrain() {
        long duration = BatteryModelManager.getInstance(context).getBatteryDuration(featureId);
        return (duration / 2);
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    protected int getCpuWeight() {
        return 1;
    }

    protected int getRadioWeight() {
        return 1;
    }

    protected int getWifiWeight() {
        return 1;
    }

    protected int getBluetoothWeight() {
        return 1;
    }

    protected int getScreenWeight() {
        return 1;
    }

    protected int getOtherWeight() {
        return 1;
    }

    public int getFeatureId() {
        return featureId;
    }

    public int getPercent() {
        return percent;
    }
}
