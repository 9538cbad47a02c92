/*
 * On every broadcast it receives, asks the status activity to re-read its auto-saver state; the
 * intent is not inspected, so any delivered action causes the same refresh.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StatusReceiver extends BroadcastReceiver {
    final OptimizerMainStatusActivity activity;

    StatusReceiver(OptimizerMainStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateAutoSaverState();
    }
}
