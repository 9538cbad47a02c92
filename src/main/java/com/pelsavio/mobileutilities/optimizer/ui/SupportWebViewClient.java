/*
 * WebView client for the support page. A page start shows the wait dialog and starts the
 * activity's timer. A page finish dismisses the dialog and cancels the timer, and a load error
 * closes the activity at once.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SupportWebViewClient extends WebViewClient{
    final SupportActivity activity;
    
    SupportWebViewClient(SupportActivity activity) {
        this.activity = activity;
    }
    
	@Override
    public void onPageFinished(WebView view, String url) {
        activity.dismissWaitDialog();
        activity.cancelTimer();
        
    }
    
	@Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.showWaitDialog();
        
        activity.startTimer();
    }
    
	@Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.closeActivity();
    }
}
