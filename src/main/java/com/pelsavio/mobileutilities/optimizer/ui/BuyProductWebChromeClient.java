/*
 * Gives the purchase page's WebView native dialogs for JavaScript alert, confirm and prompt, and
 * ties page load progress to the activity's progress dialog. Each JavaScript dialog handler
 * returns true, which tells the WebView the script waits until the matching JsResult is confirmed
 * or cancelled; the small listener classes built here finish that result when a button is pressed.
 * Each dialog is non-cancelable, so the back key cannot close it without a button resolving the
 * result.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.AlertDialog;
import android.os.Message;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.pelsavio.mobileutilities.optimizer.R;

class BuyProductWebChromeClient extends WebChromeClient
{

	final BuyProductWebAcitvity	activity;

	BuyProductWebChromeClient( BuyProductWebAcitvity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onCloseWindow( WebView window )
	{
		super.onCloseWindow( window );
	}

	@Override
	public boolean onCreateWindow( WebView view,
	                               boolean dialog,
	                               boolean userGesture,
	                               Message resultMsg )
	{
		// Only logs the request; the superclass decides whether a new window is created.
		Log.d( BuyProductWebAcitvity.TAG, "onCreateWindow" );
		return super.onCreateWindow( view, dialog, userGesture, resultMsg );
	}

	@Override
	public boolean onJsAlert( WebView view,
	                          String url,
	                          String message,
	                          final JsResult result )
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( view
		        .getContext() );
		// OK resolves the alert through JsAlertConfirmListener, letting the script continue.
		builder.setMessage( message ).setPositiveButton( R.string.ok,
		                                                 new JsAlertConfirmListener(this, result) );
		builder.setCancelable( false );
		builder.create().show();
		return true;
	}

	@Override
	public boolean onJsBeforeUnload( WebView view,
	                                 String url,
	                                 String message,
	                                 JsResult result )
	{
		return super.onJsBeforeUnload( view, url, message, result );
	}

	@Override
	public boolean onJsConfirm( WebView view,
	                            String url,
	                            String message,
	                            final JsResult result )
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( view
		        .getContext() );
		// OK confirms, so the script's confirm() returns true; Cancel, placed in the neutral slot,
		// cancels, so it returns false.
		builder.setMessage( message )
		       .setPositiveButton( R.string.ok, new JsConfirmOkListener(this, result) )
		       .setNeutralButton( R.string.cancel,
		                          new JsConfirmCancelListener(this, result) );
		builder.setCancelable( false );
		builder.create().show();
		return true;
	}

	@Override
	public boolean onJsPrompt( WebView view,
	                           String url,
	                           String message,
	                           String defaultValue,
	                           final JsPromptResult result )
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( view
		        .getContext() );
		builder.setMessage( message );
		// Single-line input seeded with the page's default value; its text at OK time becomes the
		// prompt's return value.
		final EditText editText = new EditText( view.getContext() );
		editText.setSingleLine();
		editText.setText( defaultValue );
		builder.setView( editText );
		// OK passes the typed text to the result; Cancel makes the script's prompt() return null.
		builder.setPositiveButton( R.string.ok,
		                           new JsPromptOkListener(this, result, editText) )
		       .setNeutralButton( R.string.cancel,
		                          new JsPromptCancelListener(this, result) );
		builder.setCancelable( false );
		builder.create().show();
		return true;
	}

	@Override
	public void onProgressChanged( WebView view, int newProgress )
	{
		// The progress dialog is requested on every progress step and dismissed once progress
		// reaches 100; BuyProductWebViewClient also dismisses it when the page finishes.
		activity.showProgressDialog();
		if ( newProgress == 100 )
		{
			activity.dismissProgressDialog();
		}
		super.onProgressChanged( view, newProgress );
	}

	@Override
	public void onReceivedTitle( WebView view, String title )
	{
		super.onReceivedTitle( view, title );
	}

	@Override
	public void onRequestFocus( WebView view )
	{
		super.onRequestFocus( view );
	}
}
