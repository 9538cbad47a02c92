/*
 * Loads a cross-sell web page into a WebView, with a loading dialog and a one-minute timeout.
 * onCreate enables JavaScript and exposes jsInterface to the page as "HTMLOUT". It installs
 * AppStoreWebViewClient, then starts the timer and the dialog before loading buildUrl(), so both
 * are active while the page loads. showServerUnavailable, cancelTimeoutTimer and
 * dismissLoadingDialog are package-visible, so the client, timer and cancel-listener objects given
 * this activity can reach them. onDestroy cancels the timer.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.common.util.DeviceIdUtil;
import com.pelsavio.mobileutilities.common.util.LocaleMap;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.mode.ModeChecker;

/**
 * 
 * AppStoreWebView This class use to display app store web page.
 * 
 */
public class AppStoreWebView extends Activity {
    static final String TAG = LogTag.getTag(AppStoreWebView.class);

    ProgressDialog loadingDialog;
    /**
     * 60 seconds in total; PageLoadTimer ticks every 1000 ms over this span.
     */
    private final int timeoutMillis = 60 * 1000;
    CountDownTimer timeoutTimer = null;

    ApkInfoHolder jsInterface = new ApkInfoHolder(this);

    private String url = null;

    /**
     * Display server error to user and close the page.
     */
    final void showServerUnavailable() {
        // The dialog is dismissed before the toast and finish, so it is not left attached to a
        // closing window.
        dismissLoadingDialog();

        Toast.makeText(getApplicationContext(), R.string.server_unavailable, Toast.LENGTH_LONG)
                .show();
        finish();
    }

    private void startTimeoutTimer() {
        timeoutTimer = new PageLoadTimer(AppStoreWebView.this, timeoutMillis, 1000).start();
    }

    /**
     * cancel timeoutTimer
     */
    final void cancelTimeoutTimer() {
        try {
            // Any exception here is swallowed, including the one from a null timer, so this can be
            // called whether or not a timer was started.
            timeoutTimer.cancel();
        } catch (Exception ex) {

        }
    }

    private void showLoadingDialog() {
        // A new dialog replaces the field on each call. Cancelling it runs AppStoreCancelListener
        // with this activity.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getResources().getString(
                R.string.wait));
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
        loadingDialog
                .setOnCancelListener(new AppStoreCancelListener(this));
        try {
            loadingDialog.show();
        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * dismiss dialog
     */
    final void dismissLoadingDialog() {
        // The field is set to null only after a successful dismiss; a dialog that is not showing
        // stays in the field.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception ex) {
                // ignore
            }
        }
    }

    /**
     * @return url for WebView
     */
    @SuppressWarnings("deprecation")
    public String buildUrl() {
        // In Masia mode the URL always carries Locale=JA-JP; otherwise it uses the device locale
        // as normalized by LocaleMap. Both forms carry the same Target, PID, FunID and
        // referral-campaign VID.
        String lang = getApplicationContext().getResources().getConfiguration().locale.toString();
        lang = LocaleMap.normalizeLocale(lang);
        Log.d(TAG, "locale = " + lang);

        String urlBuilder;
        if (ModeChecker.isMasiaMode(getApplicationContext())) {
            urlBuilder = AppConfig.crossSellAddress + "?Target=MobileCrossSell&PID="
                    + AppConfig.pidValue + "&FunID=Longevity&VID="
                    + DeviceIdUtil.getReferralCampaign(getApplicationContext()) + "&Locale=JA-JP";
        } else {
            urlBuilder = AppConfig.crossSellAddress + "?Target=MobileCrossSell&PID="
                    + AppConfig.pidValue + "&FunID=Longevity&" + "VID="
                    + DeviceIdUtil.getReferralCampaign(getApplicationContext()) + "&Locale=" + lang;

        }
        Log.d(TAG, "url = " + urlBuilder);
        return urlBuilder;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.lockOrientation(this);
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.appstorewebview);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.cross_sell_title);
        TextView title = (TextView) findViewById(R.id.tv_title_name);
        title.setText(R.string.Trend_Micro_Mobile_Apps);
        WebView view = (WebView) findViewById(R.id.store_webviw);
        view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        {
            view.getSettings().setJavaScriptEnabled(true);
            view.getSettings().setUseWideViewPort(true);
        }

        {
            // Page scripts can call the methods of jsInterface through the JavaScript name
            // HTMLOUT.
            view.addJavascriptInterface(jsInterface, "HTMLOUT");
        }

        view.setWebViewClient(new AppStoreWebViewClient(this, view));

        // The timer and dialog start before loadUrl, so a page that never finishes still reaches
        // the timeout.
        startTimeoutTimer();

        showLoadingDialog();
        view.loadUrl(buildUrl());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the timer from firing after the activity is gone.
        cancelTimeoutTimer();
    }
}
