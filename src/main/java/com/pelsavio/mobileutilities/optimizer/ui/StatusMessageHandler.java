/*
 * Applies battery updates to the status activity on the looper of the thread that constructs it.
 * Message 1001 carries a BatterySample, which refreshes the details, percentage text, colours,
 * status and both arcs, and sets the static sRunning flag. Message 1003 carries a
 * BatteryTimeEstimate shown as time remaining, and message 7 carries a Long shown as time to
 * charge; these codes match what StatusUpdateCallback posts.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatterySample;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryTimeEstimate;

import java.lang.ref.WeakReference;

class StatusMessageHandler extends Handler {
    /**
     * Weak so a pending message does not keep the activity alive; each case skips view work once
     * it has been cleared.
     */
    private WeakReference activityRef;
    
    StatusMessageHandler(OptimizerMainStatusActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        OptimizerMainStatusActivity tmpActivity = null;
        BatterySample sample = null;
        
        switch (msg.what) {
            case 1001:
                sample = (BatterySample)msg.obj;

                // Only a charging status makes sRunning true, and BlinkAnimationListener reads it
                // to decide whether to restart the glow.
                OptimizerMainStatusActivity.sRunning = sample.getStatus() == BatteryManager.BATTERY_STATUS_CHARGING;
                if (sample != null) {
                    tmpActivity = (OptimizerMainStatusActivity)activityRef.get();
                    if (tmpActivity != null) {
                        tmpActivity.showStatusNotification(
                                sample.getTemperature(),
                                sample.getVoltage(),
                                sample.getTechnology(),
                                sample.getHealth());
                        
                        // One volume value drives the text, the colour scheme and both arc views,
                        // so they all show the same level.
                        int volume = sample.getVolume();
                        tmpActivity.setPercentageText(volume);
                        tmpActivity.updateBatteryLevelColors(volume);
                        tmpActivity.updateBatteryStatus(sample);

                        tmpActivity.arcsView.setProgress(volume);
                        tmpActivity.arcsBackground.setProgress(volume);
                    }
                }
                
                break;

            case 1003:
                BatteryTimeEstimate estimate = (BatteryTimeEstimate)msg.obj;

                tmpActivity = (OptimizerMainStatusActivity)activityRef.get();
                if (tmpActivity != null) {
                    // Both time messages relabel this shared title, so whichever of 1003 or 7
                    // arrived last decides whether it reads time remaining or time to charge.
                    tmpActivity.notPercentageTitle.setText(R.string.batterytitle_time_remaining);
                    tmpActivity.setRemainingTime(estimate.getRemainingTime());
                }
                
                break;

            case 7:
                Long time = (Long)msg.obj;

                tmpActivity = (OptimizerMainStatusActivity)activityRef.get();
                if (tmpActivity != null) {
                    tmpActivity.notPercentageTitle.setText(R.string.batterytitle_time_to_charge);
                    tmpActivity.setRemainingTime(time.longValue());
                }
                
                break;
        }
    }

}
