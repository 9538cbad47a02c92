/*
 * Sets the screen timeout for phone-only mode. Before deciding, it stores the current timeout in
 * PhoneOnlyPrefs so PhoneOnlyRestorer can use it. It asks for a change only when the current value
 * differs from the target, and it always returns that target.
 */
package com.pelsavio.mobileutilities.optimizer.phoneonly;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.task.OptimizeRecord;
import com.pelsavio.mobileutilities.optimizer.task.StandbyTask;

public class TimeoutTask extends StandbyTask
{
	private static final String TAG = LogTag.getTag(TimeoutTask.class);
	private PhoneOnlyPrefs prefs;
	private int targetTimeout;

	public TimeoutTask(Context context, OptimizeRecord record, PhoneOnlyPrefs prefs)
	{
		super(context, record);
		this.prefs = prefs;

        // Default used when TaskFactory's configured standby value is 0.
        this.targetTimeout = 15000;
	}

	@Override
	protected boolean isStandbyChangeable(int current)
	{
		// Saved on every check, even when no change follows.
		this.prefs.saveOriginTimeout(current);
		// Example: with current 30000 and target 15000 the result is true; with current 15000 it
		// is false.
		return current != this.targetTimeout;
	}

	@Override
	protected int computeStandbyTime(int current)
	{
		if (DebugFlags.debugEnabled) {
			Log.d(TAG, "Adjust screen standby time from " + current + " to " + this.targetTimeout);
		}
		return this.targetTimeout;
	}

	/**
	 * set target standby time of default optimization
	 * @param target
	 *            target standby time
	 */
	public void setTargetTimeout(int target)
	{
		if (DebugFlags.debugEnabled) {
			Log.d(TAG, "Change screen standby time to " + target);
		}
		this.targetTimeout = target;
	}
}
