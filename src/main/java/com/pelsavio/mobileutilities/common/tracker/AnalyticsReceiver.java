/*
 * Handles a broadcast by doing two independent things with the same intent. It parses a referrer
 * extra into utm parameters, stores them in shared preferences and reports a campaign event
 * through EventTracker. It also builds a report URL carrying the referrer, package name and device
 * identifiers, which a background ReferrerReportThread requests. Only intents with the
 * install-referrer action reach the parsing path, while the report step runs even when parsing
 * returns early. The last parsed utm_campaign value is kept in a static field.
 */
package com.pelsavio.mobileutilities.common.tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.common.util.LogTag;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * This BroadcastReceiver parses referrer data associated with an application installed from Android Market.
 */
public class AnalyticsReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = LogTag.getTag(AnalyticsReceiver.class);
    /**
     * Static, so it outlives this receiver instance; it holds utm_campaign from the most recently
     * parsed referrer, or null.
     */
    static String campaignName = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both steps receive the application context rather than the receiver's context for this
        // broadcast.
        Context applicationContext = context.getApplicationContext();

        handleInstallReferrer(applicationContext, intent);
        sendInstallReport(applicationContext, intent);
    }
    /** The parameter names used to look up utm information within the referrer string */
    public static final String[] UTM_KEYS = {
        "utm_source",
        "utm_medium",
        "utm_term",
        "utm_content",
        "utm_campaign"
    };
    /**
     * Returns null for null input or input with neither "=" nor "%3D"; otherwise splits on "&" and
     * then "=". A pair with no "=" maps its key to null, and "a=b=c" keeps only "b". Example:
     * "utm_source=x&utm_medium" gives {utm_source=x, utm_medium=null}.
     */
    static Map parseReferrerParams(String s) {
        Object params = null;
        if(s == null) {
            return ((Map) (params));
        }
        if(s.contains("=") || s.contains("%3D")) {
            // Decodes only when no literal "=" exists, e.g. "utm_source%3Dx%26utm_term%3Dy"
            // becomes "utm_source=x&utm_term=y". A string with both forms keeps its %3D sequences.
            if(!s.contains("=")) {
                try {
                    s = URLDecoder.decode(s, "UTF-8");
                }
                catch(UnsupportedEncodingException unsupportedencodingexception) {
                    return ((Map) (params));
                }
            }
            String pairs[];
            String pair[];
            int count;
            Log.v(LOG_TAG, (new StringBuilder()).append("In parseURLParameters, s = ").append(s).toString());
            // String.split drops trailing empty pieces, so "a=1&" yields one pair.
            pairs = s.split("&");
            count = pairs.length;
            params = new HashMap();
            Log.v(LOG_TAG, (new StringBuilder()).append("length = ").append(count).toString());
            int i = 0;
            while(i < count) {
                pair = pairs[i].split("=");
                if(pair.length > 1) {
                    ((Map) (params)).put(pair[0], pair[1]);
                    Log.v(LOG_TAG, (new StringBuilder()).append("as2[0] = ").append(pair[0])
					      .append(", as2[1] = ").append(pair[1]).toString());
                } else
                if(pair.length == 1) {
                    ((Map) (params)).put(pair[0], null);
                }
                i++;
            }
        }
        return ((Map) (params));
    }
    /**
     * Copies only the five UTM_KEYS that have non-null values into the "ReferralParamsFile"
     * preferences and commits once when the loop ends. Keys missing from the map keep any earlier
     * stored value. The do-while loop ends only through the return once i reaches UTM_KEYS.length.
     */
    public static void storeReferralParams(Context context, Map map)
    {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedpreferences = context.getSharedPreferences("ReferralParamsFile", 0);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        int i = 0;
        do{
            if(i >= UTM_KEYS.length) {
                // commit writes synchronously before the method returns.
                editor.commit();
                return;
            }
	    
	    // Values are cast to String; parseReferrerParams stores only Strings or null.
	    String s = (String)map.get(UTM_KEYS[i]);
	    
	    Log.v(LOG_TAG, "value = " + s);
	    
	    if(s != null)
		editor.putString(UTM_KEYS[i], s);
	    
	    i++;
        }while(true);

    }
    /** Extracts referrer data from the intent to transmit to the report server. */
    private synchronized void sendInstallReport(Context context, Intent intent) {
        // Each default marks why a value is missing, so every query parameter always carries some
        // text: no referrer extra gives "null_referrer_found", and an exception keeps the first
        // default.
        String referrer = "exception_found_retrieving_referrer";
        String pkg = "null_package";
        String didPhone = "0";
        String didAndroid = "0";
        try {
            referrer = intent.getStringExtra("referrer");
            if (referrer == null) {
                referrer = "null_referrer_found";
            }
        } catch (Exception e) {
        }
        try {
            // "phone" is Context.TELEPHONY_SERVICE. Each lookup has its own try, so one failure
            // leaves only its own default and the others still run.
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
            String deviceID = telephonyManager.getDeviceId();
            if (deviceID != null) {
                didPhone = deviceID;
            }
        } catch (Exception e) {
        }
        try {
            // "android_id" is Settings.Secure.ANDROID_ID.
            didAndroid = Settings.Secure.getString(context.getContentResolver(), "android_id");
            if (didAndroid == null) {
                didAndroid = "0";
            }
        } catch (Exception e) {
        }
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            pkg = applicationContext.getPackageName();
        } else {
            pkg = "null_package";
        }
        // Each value is URL-encoded on its own so characters like & and = inside it can't split
        // the query, e.g. referrer "utm_source=x&utm_term=y" is sent as
        // "utm_source%3Dx%26utm_term%3Dy".
        String target = AppConfig.adReceiverAddress + "?referrer=" + URLEncoder.encode(referrer) + "&package=" +
            URLEncoder.encode(pkg) + "&deviceid=" + URLEncoder.encode(didPhone) +
            "&androidid=" + URLEncoder.encode(didAndroid);
        // The GET runs on a new thread; this method returns without waiting for it.
        new ReferrerReportThread(this, target).start();
    }

    /**
     * Parses and stores referrer parameters, then tracks an install event when a campaign name is
     * present.
     */
    void handleInstallReferrer(Context context, Intent intent){
        String referrer;
        HashMap<String, String> hashMap = null;
        try{
            // containsKey forces the bundle to unpack its contents, so a bad bundle throws inside
            // this try and the method returns before getStringExtra reads it.
            Bundle bundle = intent.getExtras();
            if (bundle != null){
                // reading the extras fails here on a malformed bundle
                if(bundle.containsKey(null)){

                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        
        if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")){
            referrer = intent.getStringExtra("referrer");
            if ((referrer == null) || (referrer.length() == 0)){
                Log.e(LOG_TAG, "referrer == null");
                return;
            }
            
            Log.v(LOG_TAG, "referrer=" + referrer);
            
            // The cast holds because parseReferrerParams builds a HashMap; the result is null when
            // the referrer has neither "=" nor "%3D".
            hashMap = (HashMap<String, String>)parseReferrerParams(referrer);
            if(hashMap != null){
                storeReferralParams(context, hashMap);
                campaignName = (String)hashMap.get("utm_campaign");
                String content = (String)hashMap.get("utm_content");
                String source = (String)hashMap.get("utm_source");
                String medium = (String)hashMap.get("utm_medium");
                String term = (String)hashMap.get("utm_term");
                
                // Parts are added in the fixed order source, medium, term, content, and null ones
                // are skipped. Example: source x and term y give
                // "#Campaign_Source[x]#Campaign_Term[y]".
                String label = "";
                if(source != null)
                        label = label + "#Campaign_Source[" + source + "]";
                if(medium != null)
                        label = label + "#Campaign_Medium[" + medium + "]";
                if(term != null)
                        label = label + "#Campaign_Term[" + term + "]";
                if(content != null)
                        label = label + "#Campaign_Content[" + content + "]";

		Log.e(LOG_TAG, "Campaign_Name = " + campaignName + ", label = " + label);
		// The event is sent only when utm_campaign is present, with value 1; trackEvent then maps
		// this action through resolvePageName, which leaves it unchanged unless it equals a listed
		// activity name.
		if(campaignName != null)
		    EventTracker.trackEvent(context, EventTracker.INSTALL_EVENT_ID, "Campaign_Name: " + campaignName, 
			    label, 1);
            }
        }
    }
    
}
