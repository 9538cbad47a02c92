/*
 * Hosts a WebView that loads the AK server page, passing device, locale, model and auth key as
 * query parameters, and lets the page's JavaScript call back into the app. Helper objects share
 * this activity's fields: EnterAkWebViewClient records currentPageUrl and stops the timeout,
 * EnterAkChromeClient drives the progress dialog, and the JavaScript interface writes wsePrefs. A
 * 60-second EnterAkTimeoutTimer, a load error or a missing URL each broadcast the enterak net
 * error action, with a category equal to the package name, and then close the screen.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;

import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.common.util.AppVersion;
import com.pelsavio.mobileutilities.common.util.DeviceIdUtil;
import com.pelsavio.mobileutilities.common.util.LocaleMap;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.ui.TitleBar;
import com.pelsavio.mobileutilities.optimizer.ui.TitleBarMode;
import com.pelsavio.mobileutilities.optimizer.payment.WsePreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EnterAK extends Activity {
    public static final String LOG_TAG = LogTag.getTag(EnterAK.class);

    CountDownTimer timeoutTimer = null;
    ProgressDialog progressDialog = null;
    /**
     * Assigned only inside buildAkUrl when a device GUID exists; the JavaScript interface later
     * writes account data through it.
     */
    WsePreferences wsePrefs;
    /**
     * Written by EnterAkWebViewClient as pages start and finish, and read by the JavaScript
     * interface, which WebView calls on a thread of its own; volatile makes the latest URL visible
     * there.
     */
    volatile String currentPageUrl = null;

    /**
     * Builds the AK web page URL.
     *
     * @return the URL, or null when the GUID or the auth key is missing
     */
    private String buildAkUrl() {
        String url = null;

        // gen guid
        Context context = this.getApplicationContext();
        String guid = DeviceIdUtil.getDeviceId3(context);

        boolean canUseWse = false;

        // Without a GUID, wsePrefs stays unset and the method returns null.
        if (guid != null) {
            // get variables
            wsePrefs = new WsePreferences(this);
            canUseWse = true;
        } else {
            canUseWse = false;
            Log.e(LOG_TAG, "can not get Guid");
        }

        if (canUseWse) {
            String authKey = wsePrefs.getAuthKey();

            // A null stored auth key also yields null, which onCreate treats like a network error.
            if (authKey != null) {
                String locale = LocaleMap.normalizeLocale(this.getResources()
                        .getConfiguration().locale.toString());

                String model = Build.MODEL;
                // Model and key are percent-encoded for the query string; if encoding throws, both
                // keep their raw values.
                try {
                    model = URLEncoder.encode(model, "utf-8");
                    authKey = URLEncoder.encode(authKey, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The query starts right after AppConfig.akServerAddress with no separator added,
                // so that address has to end where parameters can begin.
                url = AppConfig.akServerAddress + "SN="
                        + AppConfig.snValue + "&PID="
                        + AppConfig.pidValue + "&VID="
                        + DeviceIdUtil.getReferralCampaign(this) + "&UniqueID=" + guid
                        + "&LOCALE=" + locale + "&MODEL="
                        + ((model != null) ? model : Build.MODEL) + "&AUTHKEY="
                        + authKey + "&CID=" + AppConfig.cidValue + "&SRC=" + AppConfig.productTypeCode
                        + "&APPVER=" + AppVersion.getShortVersionName(getApplicationContext()) + "&FLAG=EL";

                // authKey now holds the encoded form, which is the text inside url, so this
                // replace masks the key before logging.
                Log.d(LOG_TAG, "url: " + url.replace("&AUTHKEY=" + authKey, "&AUTHKEY=***"));
            }
        }

        return url;
    }

    /**
     * Gives up on the AK page after 60 seconds.
     */
    private void startTimeout() {
        // Runs for 60000 ms with 1000 ms ticks; the ticks do nothing, and only onFinish acts.
        timeoutTimer = new EnterAkTimeoutTimer(EnterAK.this, 60000, 1000);
        timeoutTimer.start();
    }

    final void cancelTimeout() {
        // The catch also absorbs the NullPointerException when onDestroy runs after onCreate
        // returned early without starting the timer.
        try {
            timeoutTimer.cancel();
        } catch (Exception e) {
        }
    }


    final void showProgress() {
        // onProgressChanged calls this on every progress update, so a dialog that is already
        // showing is kept instead of a new one being stacked.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = new ProgressDialog(this);

        progressDialog.setMessage(getResources().getString(R.string.wait));
        progressDialog.setIndeterminate(true);
        // Cancelling the dialog, for example with Back, finishes the activity through
        // EnterAkCancelListener.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new EnterAkCancelListener(this));

        try {
            progressDialog.show();
        } catch (Exception e) {
        }
    }


    final void hideProgress() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            return;
        }

        try {
            // The field is cleared only if dismiss succeeds; a failed dismiss leaves the old
            // reference in place.
            progressDialog.dismiss();
            progressDialog = null;
        } catch (Exception e) {
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // take over the title bar
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        // Comes after requestWindowFeature, since Android refuses window feature requests once
        // content has been set.
        setContentView(R.layout.enter_ak);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.custom_title_consumer);
        TitleBar.setTitleBar(this, R.string.summary_version_title, TitleBarMode.MAIN);

        WebView wvAk = (WebView) findViewById(R.id.wv_ak);

        wvAk.setWebChromeClient(new EnterAkChromeClient(this));
        wvAk.getSettings().setJavaScriptEnabled(true);
        wvAk.addJavascriptInterface(new EnterAK$JavaScriptInterface4EnterAK(this),
                "TMMSCallbackObj");

        String url = buildAkUrl();
        // A null URL means no GUID or no auth key; the error broadcast goes out and the screen
        // closes before any page loads.
        if (url == null) {
            Intent intent = new Intent("com.mobileutil.logevity.enterak.net.error");
            intent.addCategory(getPackageName());
            sendBroadcast(intent);

            finish();
            return;
        }

                wvAk.setWebViewClient(new EnterAkWebViewClient(this));

        // The timer and dialog start before loadUrl, so the wait is covered from the first
        // request.
        startTimeout();
        showProgress();
        wvAk.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops a timer that is still running, so it cannot broadcast an error or finish the
        // activity after destruction.
        cancelTimeout();
    }
}
