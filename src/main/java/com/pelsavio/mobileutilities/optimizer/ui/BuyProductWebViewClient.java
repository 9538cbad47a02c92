/*
 * Page-load callbacks for the purchase WebView: a finished page hides the progress dialog, a load
 * error hides it, sets result code 98 and closes the activity, and any SSL error cancels the load.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BuyProductWebViewClient extends WebViewClient
{

	final BuyProductWebAcitvity	activity;

	BuyProductWebViewClient( BuyProductWebAcitvity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onPageFinished( WebView view, String url )
	{
		activity.dismissProgressDialog();
	}

	@Override
	public void onReceivedError( WebView view,
	                             int errorCode,
	                             String description,
	                             String failingUrl )
	{
		Log.d( BuyProductWebAcitvity.TAG, "onReceivedError:" + errorCode
		        + " ,description:" + description );
		activity.dismissProgressDialog();
		// Result code 98 is the same value LicenseCheckTask sets when the license check fails, so
		// the caller sees both failures alike.
		activity.setResult( 98 );
		activity.finish();
	}

	@Override
	public void onReceivedSslError( WebView view,
	                                SslErrorHandler handler,
	                                SslError error )
	{
		handler.cancel();
	}
}
