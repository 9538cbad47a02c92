/*
 * Passes broadcasts to its owning ScheduleAlarm. The schedule-change action makes the owner
 * re-evaluate the window. A system time change matters only if the current time is now earlier
 * than the armed alarm.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;

import java.util.Calendar;

class ScheduleReceiver extends BroadcastReceiver {
    final ScheduleAlarm owner;

    ScheduleReceiver(ScheduleAlarm owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (("com.pelsavio.mobileutilities.optimizer.optimize.profile.action.SCHEDULE_CHANGE")
                .equals(action)) {
            if (DebugFlags.debugEnabled) {
                Log.d(ScheduleAlarm.TAG, "receive alarm broadcast");
            }
            owner.cleanUp();
        } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
            if (DebugFlags.debugEnabled) {
                Log.d(ScheduleAlarm.TAG, "time changed broadcast");
            }

            Calendar target = Calendar.getInstance();

            // When the clock is moved back, for example to 07:00 while the alarm is armed for
            // 08:30, the alarm is cancelled and re-derived. Zeroing the clock time then makes the
            // owner's isLastRunRecent return false on its next forced start.
            if (target.getTimeInMillis() < owner.alarmTimeMillis) {
                if (DebugFlags.debugEnabled) {
                    Log.d(ScheduleAlarm.TAG, "change alarm");
                }
                owner.cancelAlarm();

                owner.cleanUp();

                if (owner.clock != null) {
                    owner.clock.setTime(0L);
                }
            }
        }
    }

}
