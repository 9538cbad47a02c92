/*
 * Persists the manager's alarm time, started flag, language and test mode in a private
 * shared-preferences file, and commit writes each value synchronously. Unset values read back as
 * 0, false, null and false.
 */
package com.pelsavio.masia.feedback;

import android.content.Context;
import android.content.SharedPreferences;

class PrefsStore {
	
	SharedPreferences preferences;
	
	public PrefsStore(Context context) {
		this.preferences = context.getSharedPreferences("feedback.prefs", Context.MODE_PRIVATE);
	}
	
	public void setLastAlarmTime(long time) {
		preferences.edit().putLong("last_alarm_time", time).commit();
	}
	
	/**
	 * setLanguage and getLanguage must use the same key string for the value to round-trip.
	 */
	public void setLanguage(String language) {
		preferences.edit().putString("langeuage", language).commit();
	}
	
	public void setServiceStarted(boolean started) {
		preferences.edit().putBoolean("service_start", started).commit();
	}
	
	public boolean isServiceStarted() {
		return preferences.getBoolean("service_start", false);
	}
	
	public long getLastAlarmTime() {
		return preferences.getLong("last_alarm_time", 0);
	}
	
	public String getLanguage() {
		return preferences.getString("langeuage", null);
	}
	
	public boolean isTestMode() {
		return preferences.getBoolean("is_test", false);
	}

}
