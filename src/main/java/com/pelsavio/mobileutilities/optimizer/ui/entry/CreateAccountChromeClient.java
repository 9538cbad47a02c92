/*
 * Drives CreateAccount's progress dialog from the page's load progress: a value of exactly 100
 * dismisses it, and any lower value shows it.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Drives the progress dialog from the load progress.
 */
class CreateAccountChromeClient extends WebChromeClient {
    final CreateAccount activity;

    CreateAccountChromeClient(CreateAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only the final 100 dismisses the dialog; each earlier progress step calls
        // showProgressDialog again during the same load.
        if (newProgress == 100) {
            CreateAccount.dismissProgressDialog(activity);
        } else {
            activity.showProgressDialog();
        }
        super.onProgressChanged(view, newProgress);
    }
}
