/*
 * Persists the push registration ID and the registration backoff delay in a private
 * SharedPreferences file, writing each change synchronously with commit. The backoff defaults and
 * resets to 3000 ms. An ID that was never saved reads as empty, which isRegistered reports as not
 * registered.
 */
package com.pelsavio.neutron.tmpnclient;

import android.content.Context;
import android.content.SharedPreferences;

public class RegistrationStore {
	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("CLIENT_PREF", Context.MODE_PRIVATE);
	}
	static int getBackoffTime(Context context) {
		return getPrefs(context).getInt("BACKOFF_TIME", 3000);		
	}
	static void setBackoffTime(Context context, int backoffTime) {
		getPrefs(context).edit().putInt("BACKOFF_TIME", backoffTime).commit();
	}	
	static void resetBackoffTime(Context context) {
		setBackoffTime(context, 3000);
	}

	static void setRegistrationId(Context context, String regId) {
		getPrefs(context).edit().putString("REGISTRATION_ID", regId).commit();
	}
	public static String getRegistrationId(Context context) {
		return getPrefs(context).getString("REGISTRATION_ID", "");
	}
	public static boolean isRegistered(Context context) {
		return getRegistrationId(context).length() > 0;
	}
}
