/*
 * Ad listener bound to one interstitial. It logs load failures with their text and shows the ad as
 * soon as it finishes loading.
 */
package com.pelsavio.mobileutilities.common.util;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

final class InterstitialAdListener extends AdListener {
	final InterstitialAd interstitialAd;
	
	InterstitialAdListener(InterstitialAd interstitialAd) {
		this.interstitialAd = interstitialAd;
	}
	
	@Override
	public void onAdFailedToLoad (int errorCode) {
		String message = String.format("onAdFailedToLoad (%s)", AdHelper.getErrorMessage(errorCode));
		Log.d(AdHelper.TAG, message);
	}
	
	/** Called when an ad is loaded. */
    @Override
    public void onAdLoaded() {
    	Log.d(AdHelper.TAG, "onAdLoaded");
        // show is called only when the interstitial reports itself loaded.
        if (interstitialAd.isLoaded()) {
        	interstitialAd.show();
        }
    }
}
