/*
 * Ends CreateAccount's wait for its page. A finished page dismisses the progress dialog and calls
 * cancelTimer. A load error does the same, then broadcasts longevity.createaccount.net.error and
 * closes the activity.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Ends the wait when the page loads; a load error reports the account server unreachable.
 */
class CreateAccountWebViewClient extends WebViewClient {
    final CreateAccount activity;

    CreateAccountWebViewClient(CreateAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        CreateAccount.dismissProgressDialog(activity);
        activity.cancelTimer();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        CreateAccount.dismissProgressDialog(activity);
        activity.cancelTimer();
        Intent intent = new Intent("longevity.createaccount.net.error");
        intent.addCategory(activity.getPackageName());
        activity.sendBroadcast(intent);
        // EntryResultReceiver answers this action by showing dialog 100 on Entry instead of
        // opening the main screen.
        activity.finish();
    }
}
