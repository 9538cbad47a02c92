/*
 * Loads Mobile Ads banners and interstitials only when a gating check allows it, and turns load
 * error codes into text. Both load methods call shouldShowAds. It requires API level GINGERBREAD
 * or later, a connected active network, a license type other than 2, a calling package name equal
 * to one fixed name, and a detected country of US. Interstitials built by createInterstitial carry
 * an InterstitialAdListener that shows the ad as soon as it loads, so calling loadInterstitial on
 * one of them displays it with no further call.
 */
package com.pelsavio.mobileutilities.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;

import java.util.Locale;

public class AdHelper {
	/**
	 * Package-private so InterstitialAdListener logs under the same tag.
	 */
	final static String TAG = LogTag.getTag(AdHelper.class);

	public static InterstitialAd createInterstitial(Context context, String adUnitId) {
		InterstitialAd interstitial;
		interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId(adUnitId);
		interstitial.setAdListener(new InterstitialAdListener(interstitial));
		return interstitial;
	}
	
	/**
	 * Unknown codes give an empty string rather than null, so callers can format the result
	 * directly.
	 */
	public static String getErrorMessage(int errorCode) {
		String message = "";
		
		switch (errorCode) {
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				message = "Internal error";
				break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				message = "Invalid request";
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				message = "Network Error";
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				message = "No fill";
				break;
			default:
				break;
		}
		
		return message;
	}

	public static void loadBanner(Context ctx, AdView adBanner) {
		if (ctx == null || adBanner == null) { return; }
		
		// Hidden first, so a banner whose ads are not allowed stays GONE. The banner becomes
		// visible right after loadAd is issued, before any ad has arrived. A null context or view
		// returns earlier and leaves visibility untouched.
		adBanner.setVisibility(View.GONE);
		if (shouldShowAds(ctx)) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adBanner.loadAd(adRequest);
			adBanner.setVisibility(View.VISIBLE);
		}
	}
	
	public static void loadInterstitial(Context ctx, InterstitialAd interstitialAd) {
		if (ctx == null || interstitialAd == null) { return; }
		
		if (shouldShowAds(ctx)) {
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}
	}
	
	/**
	 * getCountryCode upper-cases its result, so a lowercase "us" from telephony still matches
	 * here.
	 */
	public static boolean isUsCountry(Context ctx) {
		String countryCode = getCountryCode(ctx);
		String usCountry = "US";
		return countryCode.equals(usCountry);
	}
	
	private static final boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

	/**
	 * Tries sources in this order: with no SIM, the default locale; otherwise the network ISO,
	 * then the SIM ISO, then the locale. A telephony value is skipped unless it is exactly two
	 * characters long. For example, network "" and SIM "us" give "US". The locale fallback is
	 * taken without a length check, so it may be empty, which fails the US comparison.
	 */
	private static String getCountryCode(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String countryCode = null;
		
		if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
			// no SIM card, use the country of the default locale
			countryCode = Locale.getDefault().getCountry();
		}
		else {
			// try the country of the current network first
			countryCode = tm.getNetworkCountryIso();
			// otherwise the country the SIM card was issued in
			if ((countryCode == null) || (countryCode.length() != 2)) {
				countryCode = tm.getSimCountryIso();
			}
			// if still nothing could be determined, fall back to the default locale
			if ((countryCode == null) || (countryCode.length() != 2)) {
				countryCode = Locale.getDefault().getCountry();
			}
		}
		return countryCode .toUpperCase();
	}
	
	private static boolean shouldShowAds(Context ctx) {
		// The license type and package name are read unconditionally. Only the network and country
		// checks below are skipped by short-circuit when an earlier operand is false.
		boolean isPremium = (LicenseManager.getInstance(ctx).getLicenseType() == 2);
		boolean isOptimizerApp = ctx.getPackageName().equals("com.pelsavio.mobileutilities.optimizer");
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) && 
				AdHelper.isNetworkAvailable(ctx) && !isPremium && isOptimizerApp && isUsCountry(ctx);
	}
}
