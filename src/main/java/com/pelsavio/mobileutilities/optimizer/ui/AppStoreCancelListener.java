/*
 * Finishes the app store activity when a dialog using this listener is cancelled, for example by
 * the back key.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class AppStoreCancelListener implements DialogInterface.OnCancelListener {
    final AppStoreWebView webView;

    AppStoreCancelListener(AppStoreWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        webView.finish();
    }
}
