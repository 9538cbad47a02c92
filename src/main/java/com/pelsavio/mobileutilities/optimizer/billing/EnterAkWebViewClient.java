/*
 * Tracks the current page URL for the JavaScript interface's server check, and ends the wait when
 * a page finishes or fails.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class EnterAkWebViewClient extends WebViewClient {
    final EnterAK activity;

    EnterAkWebViewClient(EnterAK activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Set on start, so the server check applies to the page that is now loading.
        activity.currentPageUrl = url;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.currentPageUrl = url;
        activity.hideProgress();
        // The timeout is cancelled on the first finished page, so later navigations run without
        // one.
        activity.cancelTimeout();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        activity.hideProgress();
        activity.cancelTimeout();

        // Sends the same broadcast as the timeout and the missing-URL case in EnterAK, then closes
        // the screen.
        Intent intent = new Intent("com.mobileutil.logevity.enterak.net.error");
        intent.addCategory(activity.getPackageName());
        activity.sendBroadcast(intent);

        activity.finish();
    }
}
