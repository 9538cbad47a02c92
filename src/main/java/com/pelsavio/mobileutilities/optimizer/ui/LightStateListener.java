/*
 * Relays each enabled-state change to the activity's uiHandler as message 1009 with the flag boxed
 * as a Boolean, so the image update runs on that handler's looper.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import com.pelsavio.mobileutilities.optimizer.phoneonly.StateListener;

class LightStateListener implements StateListener {
    final OptimizerMainStatusActivity activity;
    LightStateListener(OptimizerMainStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(1009,enabled));
    }
}
