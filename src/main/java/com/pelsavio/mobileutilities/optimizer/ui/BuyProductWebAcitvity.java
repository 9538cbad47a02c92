/*
 * Shows the product purchase or renewal page in a WebView. onCreate reads the stored
 * authentication key: if the key is null or empty it runs LicenseCheckTask, otherwise it calls
 * loadWebView. loadWebView needs a non-empty server locale. It installs the chrome client, the
 * page client and the "TMMSCallbackObj" JavaScript bridge, loads a URL that carries the key, then
 * shows a cancellable progress dialog. The progressDialog field is shared by showProgressDialog
 * and dismissProgressDialog, and the helper classes receive this activity to reach them.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.DeviceIdUtil;
import com.pelsavio.mobileutilities.common.util.LocaleMap;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.payment.WsePreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BuyProductWebAcitvity extends Activity {
    /**
     * Package-visible so the JavaScript bridge class logs under the same tag.
     */
    static final String TAG = LogTag.getTag(BuyProductWebAcitvity.class);

    /**
     * Null whenever no dialog is known to be showing; a successful dismiss resets it to null.
     */
    ProgressDialog progressDialog = null;

    /**
     * Appends the query directly after AppConfig.buyServerAddress, starting with "SN=", so that
     * address must already end with the query separator. Only the authentication key is
     * URL-encoded; the locale, device values and config values are inserted as they are.
     */
    static public String buildPurchaseUrl(Context c, String locale, String authenticationKey) {
        String ret;
        try {
            // UTF-8 is a charset every Java runtime must support. If encoding did fail, the raw
            // key would be used unchanged.
            authenticationKey = URLEncoder.encode(authenticationKey, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ret = AppConfig.buyServerAddress
                + "SN=" + AppConfig.snValue
                + "&PID=" + AppConfig.pidValue
                + "&VID=" + DeviceIdUtil.getReferralCampaign(c)
                + "&UniqueID=" + DeviceIdUtil.getDeviceId3(c)
                + "&AUTHKEY=" + authenticationKey
                + "&LOCALE=" + locale
                + "&CID=" + AppConfig.cidValue
                + "&SRC=" + AppConfig.productTypeCode
                + "&DeviceCountryIso=" + DeviceIdUtil.getSimCountry(c);
        return ret;

    }

    /**
     * Reads the key from WsePreferences again rather than taking it from onCreate. It returns null
     * when no key is stored.
     */
    private String getPurchaseUrl(String strLocale) {
        String ret;
        WsePreferences prefs = new WsePreferences(getApplicationContext());
        String authenticationKey = prefs.getAuthKey();
        if (null == authenticationKey) {
            Log.e(TAG, "EnterAK: The authentication Key gotten from prefs is null");
            ret = null;
        } else {
            ret = buildPurchaseUrl(getApplicationContext(), strLocale, authenticationKey);
            // The full URL carries the authentication key, so only the server part is logged
            Log.d(TAG, "buy_renew URL : " + AppConfig.buyServerAddress);
        }
        return ret;
    }

    /**
     * An empty or null locale finishes the activity without setting a result. Otherwise the chrome
     * client, the bridge and the page client are all installed before loadUrl, so the first page
     * load already sees them.
     */
    final void loadWebView() {
        final String serverLocale = getServerLocale();
        if (serverLocale == null || serverLocale.length() < 1) {
            Log.d(TAG, "serverLocale is null, finish");
            finish();
        } else {
            WebView mWebView = (WebView) findViewById(R.id.browser);
            mWebView.setWebChromeClient(new BuyProductWebChromeClient(this));
            mWebView.getSettings().setJavaScriptEnabled(true);
            // The page reaches Product4CheckoutCallback through the global name "TMMSCallbackObj".
            mWebView.addJavascriptInterface(new BuyProductWebAcitvity$MyJavaScriptInterface(this),
                    "TMMSCallbackObj");
            WebSettings localWebSettings = mWebView.getSettings();
            // A wide viewport lets the page's viewport meta tag set the layout width. With
            // overview mode off, the page is not zoomed out to fit the screen.
            localWebSettings.setUseWideViewPort(true);
            localWebSettings.setLoadWithOverviewMode(false);
            mWebView.setWebViewClient(new BuyProductWebViewClient(this));
            mWebView.loadUrl(getPurchaseUrl(serverLocale));
            // The dialog stays until dismissProgressDialog runs or the user cancels it. Cancelling
            // runs BuyProductCancelListener.
            showProgressDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, and setFeatureInt for the custom
        // title after it. Reordering these throws or drops the title.
        ScreenUtil.lockOrientation(this);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.buy_product_license);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.cross_sell_title);
        TextView tvTitle = (TextView) this.findViewById(R.id.tv_title_name);
        tvTitle.setText(R.string.summary_version);
        WsePreferences prefs = new WsePreferences(getApplicationContext());
        String authenticationKey = prefs.getAuthKey();
        // A null or empty key goes to the license check first; the page is not loaded from here in
        // that case.
        if (TextUtils.isEmpty(authenticationKey)) {
            if (DebugFlags.debugEnabled) {
                Log.d(TAG, "Auth Key is empty, get license first.");
            }
            new LicenseCheckTask(this).execute();
        } else {
            loadWebView();
        }
    }

    private String getServerLocale() {
        // Feeds the device locale string (for example "en_US") to LocaleMap. A null or empty
        // result makes loadWebView finish the activity.
        return LocaleMap.normalizeLocale(getResources().getConfiguration().locale.toString());
    }

    final void showProgressDialog() {
        // Builds a new dialog only when none is showing, so repeated calls do not stack dialogs.
        if (null == progressDialog || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.wait));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(
                    new BuyProductCancelListener(this));
            // Any exception from show is ignored, and progressDialog still points at the unshown
            // dialog.
            try {
                progressDialog.show();
            } catch (Exception e) {
            }
        }
    }

    final void dismissProgressDialog() {
        if (null != progressDialog && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                // Nulled only after dismiss returns. If dismiss throws, the field keeps the old
                // dialog.
                progressDialog = null;
            } catch (Exception e) {

            }
        }
    }
}
