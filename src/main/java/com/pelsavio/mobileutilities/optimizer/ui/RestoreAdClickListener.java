/*
 * Handles a click on the restore screen: with shouldConfirmExit set it shows dialog 1, otherwise
 * it requests an interstitial ad and finishes the activity.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.pelsavio.mobileutilities.common.util.AdHelper;
import com.pelsavio.mobileutilities.optimizer.R;

class RestoreAdClickListener implements View.OnClickListener {
    final RestoreJustAPhoneModeActivity activity;

    RestoreAdClickListener(RestoreJustAPhoneModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.shouldConfirmExit) {
            activity.showDialog(1);
        } else {
            // The ad is built and its load requested with the application context rather than the
            // activity, which is finished right after; the ad unit ID comes from a string
            // resource.
            InterstitialAd interstitial =
                  AdHelper.createInterstitial(activity.getApplicationContext(),
                          activity.getString(R.string.admob_id_jaf_off));
            AdHelper.loadInterstitial(activity.getApplicationContext(), interstitial);
            activity.finish();
        }
    }
}
