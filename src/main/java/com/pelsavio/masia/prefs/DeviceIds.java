/*
 * Derives a 15-character device id and a hashed unique id that is cached in MasiaPrefs.
 * getDeviceId2 takes the telephony device id, or else a digit string built from the Wi-Fi MAC
 * address, and normalizeId forces the result to 15 characters. getUniqueId hashes that id with MD5
 * and stores it, so later calls return the stored value.
 */
package com.pelsavio.masia.prefs;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceIds {

    public static String getDeviceId2(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        // The MAC fallback runs only when the telephony id is null or empty.
        if(TextUtils.isEmpty(deviceId)) {
            String macAddress = null;
            WifiManager wf = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = wf.getConnectionInfo();
            if(wInfo == null) {
                macAddress = null;
            } else {
                macAddress = wInfo.getMacAddress();
            }
            if(macAddress != null) {
                deviceId =  macToDigits(macAddress);
            }
        }

        return normalizeId(deviceId);
    }

    // Pads with leading zeros or truncates the id to 15 characters.
    private static String normalizeId(String candidateDviceId2) {
        String result;
        if(TextUtils.isEmpty(candidateDviceId2)) {
            return null;
        }
        // Only letters g–z and G–Z become '0', so hex letters a–f and A–F survive. Replacement
        // happens before the length check, so it does not change the length.
        result = replaceLetters(candidateDviceId2);
        int deviceIdLen = result.length();
        // For example, "12345" becomes "000000000012345". An id of exactly 15 characters is left
        // unchanged.
        if(deviceIdLen < 15) {
            StringBuilder sb = new StringBuilder(15);
            for(int i = 0; i < 15  - deviceIdLen; i++) {
                sb.append('0');
            }
            result = sb.append(result).toString();
        } else if(deviceIdLen >= 16) {
            result = result.substring(0, 15);
        }

        return result;
    }

    private static String replaceLetters(String candidateDviceId2) {
        String result; //g-zG-Z -> 0
        result = candidateDviceId2.replaceAll("[g-zG-Z]", "0");
        return result;
    }

    /**
     * Groups are joined in reverse order and "000" is appended, e.g. "12:34:56:78:9a:bc" gives
     * "bc9a78563412000". A MAC with neither ':' nor '.' yields null, and normalizeId then returns
     * null.
     */
    private static String macToDigits(String macAddress) {
        String result = null;
        if(TextUtils.isEmpty(macAddress)) {
            return null;
        }
        String[] groups = null;
        if(macAddress.contains(":")) {
            groups = macAddress.split(":");
        } else if(macAddress.contains(".")){
            groups = macAddress.split("\\.");
        }

        if(groups != null) {
            StringBuilder sb = new StringBuilder(15);
            //reverse
            for(int i = groups.length - 1; i >= 0; i--) {
                sb.append(groups[i]);
            }
            result = sb.append("000").toString();
        }
        return result;
    }

    /**
     * Returns the cached uuid if there is one. Otherwise the hash is stored only when an id could
     * be derived. When none can be, null is returned and derivation is tried again on the next
     * call.
     */
    public static String getUniqueId(Context context) {
        MasiaPrefs prefs = MasiaPrefs.getInstance(context);
        String result = prefs.getUuid();
        if(TextUtils.isEmpty(result)) {
            String did2 = getDeviceId2(context);
            if(did2 != null) {
                result = Hasher.hash(did2, "MD5");
                prefs.setUuid(result);
            }
        }
        return result;
    }

}
