/*
 * Receives the alarm broadcast for one AlarmTimer and runs that timer's task on the thread that
 * delivers the broadcast.
 */
package com.pelsavio.mobileutilities.optimizer.smartscreen.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;

class AlarmReceiver extends BroadcastReceiver {
    final AlarmTimer timer;

    AlarmReceiver(AlarmTimer paramAlarmTimer) {
        this.timer = paramAlarmTimer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores any broadcast whose token extra differs from this timer's random token. This way
        // another timer's alarm, or any other sender using the same action, cannot trigger the
        // task.
        if (intent == null || !timer.token.equals(intent.getStringExtra(AlarmTimer.EXTRA_TOKEN))) {
            return;
        }
        if (DebugFlags.debugEnabled) {
            Log.d(AlarmTimer.TAG, "AlarmTimer start:");
        }
        this.timer.runTask();
    }
}
