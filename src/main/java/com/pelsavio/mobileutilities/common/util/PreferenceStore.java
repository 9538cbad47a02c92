/*
 * Base class for typed access to one named SharedPreferences file in private mode. Subclasses call
 * the protected getters and putters with their own keys. Each call fetches the preferences afresh,
 * and each put commits synchronously and returns whether the write succeeded.
 */
package com.pelsavio.mobileutilities.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

	private String prefsName;

	protected Context context;

	public PreferenceStore(Context context, String prefsName) {
		this.prefsName = prefsName;
		// Keeps the application context, so a long-lived store does not hold on to an Activity.
		this.context = context.getApplicationContext();
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
	
	private SharedPreferences.Editor getEditor() {
		SharedPreferences prefs = getPreferences();
		// When prefs is null, getters return defValue and putters return false.
		return prefs == null ? null : prefs.edit();
	}
	
	/**
	 * A missing key yields defValue. A key stored under another type makes SharedPreferences throw
	 * ClassCastException.
	 */
	protected int getInt(String key, int defValue) {
		SharedPreferences prefs = getPreferences();
		return prefs == null ? defValue : prefs.getInt(key, defValue);
	}

	protected long getLong(String key, long defValue) {
		SharedPreferences prefs = getPreferences();
		return prefs == null ? defValue : prefs.getLong(key, defValue);
	}

	protected String getString(String key, String defValue) {
		SharedPreferences prefs = getPreferences();
		return prefs == null ? defValue : prefs.getString(key, defValue);
	}

	protected boolean getBoolean(String key, boolean defValue) {
		SharedPreferences prefs = getPreferences();
		return prefs == null ? defValue : prefs.getBoolean(key, defValue);
	}

	protected boolean putInt(String key, int value) {
		SharedPreferences.Editor editor = getEditor();
		boolean result = false;
		if (editor != null) {
			// Each put is its own commit, so several puts in a row are not written atomically
			// together.
			result = editor.putInt(key, value).commit();
		}
		return result;
	}

	protected boolean putLong(String key, long value) {
		SharedPreferences.Editor editor = getEditor();
		boolean result = false;
		if (editor != null) {
			result = editor.putLong(key, value).commit();
		}
		return result;
	}

	protected boolean putString(String key, String value) {
		SharedPreferences.Editor editor = getEditor();
		boolean result = false;
		if (editor != null) {
			result = editor.putString(key, value).commit();
		}
		return result;
	}

	protected boolean putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = getEditor();
		boolean result = false;
		if (editor != null) {
			result = editor.putBoolean(key, value).commit();
		}
		return result;
	}
}
