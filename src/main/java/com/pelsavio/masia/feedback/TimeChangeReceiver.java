/*
 * Handles the alarm broadcast by starting work at once, and handles system clock changes by
 * re-arming the alarm when it now lies too far ahead.
 */
package com.pelsavio.masia.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class TimeChangeReceiver extends BroadcastReceiver {

	final FeedbackManager manager;

	TimeChangeReceiver(FeedbackManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.pelsavio.tmfbe.TIME_CHANGE".equals(intent.getAction())) {
			if(manager.debug){
				Log.d(FeedbackManager.LOG_TAG, "Alarm work, time: " + System.currentTimeMillis());
			}
			manager.checkAndRun(true, false);
		}else if(Intent.ACTION_TIME_CHANGED.equals(intent.getAction())){
			// Example: with a two-hour delay and an alarm at 14:00, setting the clock back to 9:00
			// gives 11:00, which is before 14:00, so the alarm is moved to 11:00.
			if(manager.nextAlarmTime() < manager.lastAlarmTime) {
				if(manager.debug){
					Log.d(FeedbackManager.LOG_TAG, "Time has changed");
				}
				manager.alarmManager.cancel(manager.alarmIntent);
				manager.scheduleNextAlarm();
			}
		}
	}

}
