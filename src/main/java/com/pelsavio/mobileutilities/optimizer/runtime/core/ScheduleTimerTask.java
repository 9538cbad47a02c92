/*
 * Timer job that ScheduleChecker schedules at a fixed period; each run happens on the Timer's own
 * thread and calls the checker's takeAction.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;

import java.util.TimerTask;

class ScheduleTimerTask extends TimerTask {
	final ScheduleChecker scheduler;

	ScheduleTimerTask(ScheduleChecker schedulerChecker) {
		scheduler = schedulerChecker;
	}

	@Override
	public void run() {
		if (DebugFlags.debugEnabled) {
			Log.e(ScheduleChecker.TAG, "startScheduleChecker take action!");
		}
		scheduler.takeAction();
	}
}
