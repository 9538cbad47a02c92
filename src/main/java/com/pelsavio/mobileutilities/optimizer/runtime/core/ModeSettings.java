/*
 * Persists mode state in the "mode_manager" preference store: the current action type, the
 * force-enable and auto-delay flags, and an alarm time exposed through the Clock methods setTime
 * and getTime. When nothing is stored, reads return an empty action type, false for both flags and
 * 0 for the time.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

import android.content.Context;

import com.pelsavio.mobileutilities.common.util.PreferenceStore;

public class ModeSettings extends PreferenceStore implements Clock {

	public ModeSettings(Context context) {
		super(context, "mode_manager");
	}

	public void setCurrentActionType(String type) {
		putString("current_action_type", type);
	}

	private void storeAlarmTime(long time) {
		putLong("alarm_time", time);
	}

	public String getCurrentActionType() {
		return getString("current_action_type", "");
	}

	@Override
	public void setTime(long time) {
		storeAlarmTime(time);
	}

	@Override
	public long getTime() {
		return loadAlarmTime();
	}

	/**
	 * Returns 0 until setTime has stored a value, so a Clock reader sees the epoch rather than a
	 * real alarm.
	 */
	private long loadAlarmTime() {
		return getLong("alarm_time", 0L);
	}

	public void setForceEnableMode(boolean forceEnabled) {
		putBoolean("force_enable_mode", forceEnabled);
	}

	public void setAutoDelay(boolean autoDelay) {
		putBoolean("auto_delay", autoDelay);
	}

	public boolean isForceEnableMode() {
		return getBoolean("force_enable_mode", false);
	}

	public boolean isAutoDelay() {
		return getBoolean("auto_delay", false);
	}

}
