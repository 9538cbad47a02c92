/*
 * Routes navigation inside the app store WebView and reports when loading ends or fails, which
 * drives the activity's loading dialog and timeout timer.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.common.util.DebugFlags;

/**
 * Sends app store links to native handlers and links to other sites to the browser; the store's
 * own pages load in the WebView, which alone can reach its JavaScript interface.
 */
class AppStoreWebViewClient extends WebViewClient {
    final AppStoreWebView activity;
    final WebView webView;

    AppStoreWebViewClient(AppStoreWebView activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A finished page closes the loading dialog and cancels the timeout timer, so a completed
        // load is not later reported as unavailable.
        activity.dismissLoadingDialog();
        activity.cancelTimeoutTimer();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.showServerUnavailable();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true means the URL was dealt with here and the WebView will not load it; only
        // the final branch can return false.
        boolean handled = true;
        if (DebugFlags.debugEnabled) {
            Log.d(AppStoreWebView.TAG, "The url in app store is " + url);
        }
        if (url.startsWith("market://")) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else if (url.endsWith(".apk")) {
            activity.jsInterface.setPackageName(url);
            webView.loadUrl(
                    "javascript:window.HTMLOUT.nativeapp(document.getElementById('nativeapp').getAttribute('packagename'));");
        } else if (url.startsWith("webclip://")) {
            activity.jsInterface.setPackageName(url.substring("webclip://".length()));
            webView.loadUrl("javascript:window.HTMLOUT.webclip(document.getElementById('webclip').getAttribute('name'),"
                    + " document.getElementById('webclip').getAttribute('icon'));");
        } else if (url.startsWith("http")
                && !Uri.parse(AppConfig.crossSellAddress).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
            // An http or https link whose host differs, ignoring case, from the cross-sell address
            // opens outside; a same-host link falls through to super and loads in the WebView.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            handled = super.shouldOverrideUrlLoading(view, url);
        }
        return handled;
    }
}
