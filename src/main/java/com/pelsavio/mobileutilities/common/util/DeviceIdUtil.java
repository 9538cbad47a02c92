/*
 * Produces a stable device identifier. getDeviceId3 returns the UUID kept in AppPreferences. When
 * none is stored, it derives one as the MD5 hex of a 15-character id and saves it. That id comes
 * from the telephony device id or, failing that, from the Wi-Fi MAC. Once a non-empty value is
 * saved, later calls return it without reading hardware ids. Helpers also read a referral campaign
 * value and the SIM country.
 */
package com.pelsavio.mobileutilities.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceIdUtil {
	
	private static final String TAG = LogTag.getTag(DeviceIdUtil.class);
	
	// Returns the stored UUID; if missing, derives it as the MD5 of the device id and stores it
	public static String getDeviceId3(Context context) {
		
		String uuid = AppPreferences.getUuid(context);
		
		if (DeviceIdUtil.isEmpty(uuid)) {
			// When no id can be read, nothing is stored and the null or empty uuid is returned, so
			// the next call tries again.
			String value = readDeviceId(context);
			if (value != null) {
				uuid = DigestUtil.hashString(value, "MD5");
				AppPreferences.setUuid(context, uuid);
			}
		}
		
		return uuid;
	}
	
	/**
	 * Only null and "" count as empty; whitespace counts as content.
	 */
	public static boolean isEmpty(String src) {
		if (null == src || src.equals("")) {
			return true;
		}
		
		return false;
	}
	
    public static String getReferralCampaign (Context context) {
    	final String PREFERENCE_FILENAME = "ReferralParamsFile";
    	final String PARAM_UTM_CAMPAIGN = "utm_campaign";
    	
    	String value;
    	SharedPreferences settings;
    	
    	// Mode 0 is private mode. Only a missing key falls back to AppConfig.vidValue; a stored
    	// empty string is returned as is.
    	settings = context.getSharedPreferences(PREFERENCE_FILENAME, 0);
    	value = settings.getString(PARAM_UTM_CAMPAIGN, null);
    	
    	if (value == null) {
			Log.v(TAG, "VID get from file is null, get it from string.xml instead");
			value = AppConfig.vidValue;
		}
    	
        return value;
    }
	
	/**
	 * For a colon-separated MAC, joins its parts in reverse order and appends "000". For example,
	 * "01:23:45:67:89:ab" gives "ab8967452301000", which is 15 characters. Returns null when the
	 * MAC contains neither ':' nor '.'.
	 */
	private static String macToImei(String mac) {
		String imei = null;
		
		if (isEmpty(mac)) {
			return imei;
		}
		
		String[] subMAC = null;
		if (mac.contains(":")) {
			subMAC = mac.split(":");
		} else if (mac.contains(".")) {
			subMAC = mac.split(".");
		}
		if ( subMAC != null ){
			StringBuilder sb = new StringBuilder(15);
			int subMACLen = subMAC.length;
			for (int i = subMACLen - 1; i >= 0; i--) {
				sb.append(subMAC[i]);
			}
			sb.append("000");
			imei = sb.toString();
			Log.d(TAG, "asseble imei : " + imei);
		}
		return imei;
	}
	
	public static String getSimCountry(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String simCountryCode = tm.getSimCountryIso().toUpperCase();
		if (TextUtils.isEmpty(simCountryCode)) {
			simCountryCode = "";
		}
		return simCountryCode ;
	}
	
	/**
	 * Replaces letters g–z and G–Z with '0'. For example, "35AbZ9" becomes "35Ab09".
	 */
	private static String replaceInvalidChars(String Src) {
		String reg = "[g-zG-Z]";
		Pattern mat = Pattern.compile(reg);
		Matcher m = mat.matcher(Src);
		return m.replaceAll("0");
	}
	
	private static String readDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		String tmDeviceId = tm.getDeviceId();
		Log.d(TAG, "Device Id(IMEI) : " + tmDeviceId);
		// The Wi-Fi MAC is consulted only when the telephony id is null or empty. The result then
		// goes through normalizeImei.
		if (isEmpty(tmDeviceId)) {
			Log.w(TAG, "getDeviceID is NULL");
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String wifiMac = null;
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				wifiMac = info.getMacAddress();
			}
			if (wifiMac != null) {
				tmDeviceId = macToImei(wifiMac);
			}
		}
		
		return normalizeImei(tmDeviceId);
	}
	
	/**
	 * Pads shorter ids with leading zeros and cuts longer ids to their first 15 characters, so
	 * every non-null result has exactly 15 characters. For example, "12345" gives
	 * "000000000012345".
	 */
	private static String normalizeImei(String imei) {
		if (isEmpty(imei)) {
			return null;
		}
		
		String checkImei = null;
		checkImei = replaceInvalidChars(imei);
		int Imeilen = checkImei.length();
		String imeiStr = null;
		if (Imeilen < 15) {
			StringBuilder sb = new StringBuilder(15);
			for (int i = 0; i < 15 - Imeilen; i++) {
				sb.append('0');
			}
			sb.append(checkImei);
			imeiStr = sb.toString();
			checkImei = imeiStr;
			Log.d(TAG, "imei = " + checkImei + " imeiStr = " + imeiStr);
		} else if (Imeilen >= 16) {
			Log.d(TAG, "imei = " + checkImei);
			checkImei = checkImei.substring(0, 15);
		}
		Log.d(TAG, "checkedDeviceID = " + checkImei);
	
		return checkImei;
	}
	
}
