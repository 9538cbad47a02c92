/*
 * Records a "running" boolean in the app's default SharedPreferences, writing it synchronously on
 * each call.
 */
package com.pelsavio.mobileutilities.common.supporttool.soapclient;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RunningStateStore {
	private SharedPreferences prefs = null;
	
	public RunningStateStore(Context ctx){
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
	}
	
	/**
	 * commit blocks the calling thread until the write finishes, and its success flag is ignored
	 * here.
	 */
	private void putFlag(String k, boolean v) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(k, v);
		editor.commit(); // important! Don't forget this!
	}
	
	public void setRunning(boolean value) {
		putFlag("running", value);
	}
}
