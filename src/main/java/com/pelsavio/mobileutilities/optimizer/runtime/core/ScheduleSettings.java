/*
 * Typed getters and setters over the "jaf_settings.cfg" settings store, for a power-saving
 * profile: toggles for stopping apps, Wi-Fi, Bluetooth, 3G, auto sync, brightness and standby,
 * their values, and auto-activation by schedule or by battery threshold. The action toggles
 * default to true, and both auto-activate flags default to false. The numeric defaults are
 * brightness 20, standby 15000 and threshold 10. Begin and end times are stored as
 * TimeOfDay.toString text and read back with parse.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

import android.content.Context;

public class ScheduleSettings extends SettingsStore {

	public ScheduleSettings(Context context) {
		super(context, "jaf_settings.cfg");
	}

	/**
	 * Copy constructor; how the copy is made is decided by SettingsStore.
	 */
	public ScheduleSettings(ScheduleSettings other) {
		super(other);
	}

	public void setScreenBrightness(int value) {
		putInt("ITEM_VALUE_SCREEN_BRIGHTNESS", value);
	}

	/**
	 * time must be non-null, because its toString result is what gets stored.
	 */
	public void setBeginTime(TimeOfDay time) {
		putString("ITEM_BEGIN_VALUE_AUTOACTIVATE_SCHEDULE", time.toString());
	}

	public void setStopApp(boolean flag) {
		putBoolean("ITEM_STOP_APP", flag);
	}

	public void setScreenStandbyValue(int value) {
		putInt("ITEM_VALUE_SCREEN_STANDBY", value);
	}

	public void setEndTime(TimeOfDay time) {
		putString("ITEM_END_VALUE_AUTOACTIVATE_SCHEDULE", time.toString());
	}

	public void setTurnOffWifi(boolean flag) {
		putBoolean("ITEM_TURN_OFF_WIFI", flag);
	}

	public void setAutoActivateThreshold(int value) {
		putInt("ITEM_VALUE_AUTOACTIVATE_THRESHOLD", value);
	}

	public void setTurnOffBluetooth(boolean flag) {
		putBoolean("ITEM_TURN_OFF_BLUETOOTH", flag);
	}

	public boolean isStopApp() {
		return getBoolean("ITEM_STOP_APP", true);
	}

	public void setAdjustScreenBrightness(boolean flag) {
		putBoolean("ITEM_ADJUST_SCREEN_BRIGHTNESS", flag);
	}

	public boolean isTurnOffWifi() {
		return getBoolean("ITEM_TURN_OFF_WIFI", true);
	}

	public void setAdjustScreenStandby(boolean flag) {
		putBoolean("ITEM_ADJUST_SCREEN_STANDBY", flag);
	}

	public boolean isTurnOffBluetooth() {
		return getBoolean("ITEM_TURN_OFF_BLUETOOTH", true);
	}

	public void setTurnOffThreeG(boolean flag) {
		putBoolean("ITEM_TURN_OFF_3G", flag);
	}

	public boolean isAdjustScreenBrightness() {
		return getBoolean("ITEM_ADJUST_SCREEN_BRIGHTNESS", true);
	}

	public int getScreenBrightness() {
		return getInt("ITEM_VALUE_SCREEN_BRIGHTNESS", 20);
	}

	public void setTurnOffAutoSync(boolean flag) {
		putBoolean("ITEM_TURN_OFF_AUTOSYNC", flag);
	}

	public void setAutoActivateSchedule(boolean flag) {
		putBoolean("ITEM_AUTOACTIVATE_SCHEDULE", flag);
	}

	public boolean isAdjustScreenStandby() {
		return getBoolean("ITEM_ADJUST_SCREEN_STANDBY", true);
	}

	public int getScreenStandbyValue() {
		return getInt("ITEM_VALUE_SCREEN_STANDBY", 15000);
	}

	public void setAutoActivateThresholdEnabled(boolean flag) {
		putBoolean("ITEM_AUTOACTIVATE_THRESHOLD", flag);
	}

	public boolean isTurnOffThreeG() {
		return getBoolean("ITEM_TURN_OFF_3G", true);
	}

	public boolean isTurnOffAutoSync() {
		return getBoolean("ITEM_TURN_OFF_AUTOSYNC", true);
	}

	public boolean isAutoActivateSchedule() {
		return getBoolean("ITEM_AUTOACTIVATE_SCHEDULE", false);
	}

	public boolean isAutoActivateThresholdEnabled() {
		return getBoolean("ITEM_AUTOACTIVATE_THRESHOLD", false);
	}

	public int getAutoActivateThreshold() {
		return getInt("ITEM_VALUE_AUTOACTIVATE_THRESHOLD", 10);
	}

	/**
	 * Builds a new TimeOfDay on each call, so changing the returned object stores nothing until
	 * setBeginTime is called. The default is 22:00, which with the 08:30 end default makes a
	 * window across midnight.
	 */
	public TimeOfDay getBeginTime() {
		String beginTime = getString("ITEM_BEGIN_VALUE_AUTOACTIVATE_SCHEDULE",
				null);
		TimeOfDay result = new TimeOfDay();

		if (beginTime == null) {
			// 10:00 PM
			result.setTime(22, 00);
		} else {
			result.parse(beginTime);
		}

		return result;
	}

	public TimeOfDay getEndTime() {
		String endTime = getString("ITEM_END_VALUE_AUTOACTIVATE_SCHEDULE", null);
		TimeOfDay result = new TimeOfDay();

		if (endTime == null) {
			// 08:30 AM
			result.setTime(8, 30);
		} else {
			// Text stored by setEndTime is read back through TimeOfDay.parse.
			result.parse(endTime);
		}

		return result;
	}

	/**
	 * Keeps the brightness and battery threshold percentages within 0..100.
	 */
	public void normalize() {
		// Clamps each stored value, so 150 becomes 100 and -5 becomes 0. Because it reads and then
		// writes, an unset key is also saved with its default, 20 for brightness and 10 for the
		// threshold.
		setScreenBrightness(Math.max(0, Math.min(100, getScreenBrightness())));
		setAutoActivateThreshold(Math.max(0, Math.min(100, getAutoActivateThreshold())));
	}
}
