/*
 * Holds two wifi preferences, closer (default 0) and reminder (default true). Both are loaded from
 * AppPreferences when an instance is built and written through on every set. getInstance lazily
 * creates a shared instance under the class lock. The constructor is public, so other instances
 * can exist, each with its own snapshot. autoRestore is a static field that is not persisted.
 */
package com.pelsavio.mobileutilities.optimizer.task;

import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

public class WifiSettings {
	private static WifiSettings instance = null;

	// =============================
	// Data Fields
	// =============================
	private int closer;
	private boolean reminder;
	public static boolean autoRestore = false;

	// =============================
	// Instance
	// =============================
	public static synchronized WifiSettings getInstance() {
		if (instance == null) {
			instance = new WifiSettings();
		}
		return instance;
	}

	public WifiSettings() {
		// These starting values are overwritten at once by the preference reads below, which use
		// the same defaults.
		this.closer = 0;
		this.reminder = true;

		this.closer = AppPreferences.getInt(
				"wifi_closer", 0);
		this.reminder = AppPreferences.getBoolean(
				"wifi_reminder", true);
	}

	// =============================
	// Setters
	// =============================
	public void setCloser(int closer) {
		this.closer = closer;
		// Updates the field first, so getCloser reflects the new value even if the preference
		// write fails.
		AppPreferences.putInt("wifi_closer", closer);
	}

	public void setReminder(boolean reminder) {
		this.reminder = reminder;
		AppPreferences.putBoolean("wifi_reminder",
				reminder);
	}

	// =============================
	// Getters
	// =============================
	public int getCloser() {
		return closer;
	}

	public boolean getReminder() {
		return reminder;
	}

}
