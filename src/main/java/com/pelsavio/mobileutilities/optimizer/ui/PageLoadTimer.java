/*
 * Counts down a page load timeout; when the countdown ends, it reports the store server as
 * unavailable. Each tick is ignored.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.CountDownTimer;

class PageLoadTimer extends CountDownTimer {

    final AppStoreWebView webView;

    PageLoadTimer(AppStoreWebView webView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.webView = webView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        webView.showServerUnavailable();
    }
}
