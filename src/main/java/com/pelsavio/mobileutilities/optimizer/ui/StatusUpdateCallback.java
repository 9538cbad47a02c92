/*
 * Turns each BatteryListener callback into a Message for the activity's stateListener handler, so
 * the callbacks themselves touch no views. onSample posts 1001 with the sample, onBatteryStats
 * posts 1003 with the estimate, and onTimeChanged posts 7 with the time boxed as a Long.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.Message;

import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryListener;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatterySample;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryTimeEstimate;

public class StatusUpdateCallback implements BatteryListener {
    final OptimizerMainStatusActivity activity;
    public StatusUpdateCallback(OptimizerMainStatusActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onTimeChanged(long time) {
        // Obtained with no target; Handler.sendMessage sets the handler as the target before
        // queueing.
        Message message = Message.obtain(null,
                7, Long.valueOf(time));
        activity.stateListener.sendMessage(message);
    }

    @Override
    public void onBatteryStats(BatteryTimeEstimate batteryTimeEstimate) {
        Message message = Message.obtain(null,
                1003, batteryTimeEstimate);
        activity.stateListener.sendMessage(message);
    }

    @Override
    public void onSample(BatterySample sample) {
        Message message = Message.obtain(null,
                1001, sample);
        activity.stateListener.sendMessage(message);
    }
}
