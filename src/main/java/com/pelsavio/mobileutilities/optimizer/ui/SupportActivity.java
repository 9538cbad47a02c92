/*
 * Shows the support page at AppConfig.supportAddress in a full-screen WebView with JavaScript and
 * wide viewport on, under the custom title bar. The wait dialog and a one-minute countdown are
 * exposed as package-private methods for SupportWebViewClient, SupportCountDownTimer and
 * SupportCancelListener, which each receive this activity. startTimer always cancels any previous
 * timer first, and onDestroy cancels the current one. Back steps through the page history before
 * closing the screen.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;

import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;

public class SupportActivity extends Activity {

	private WebView webView;
	ProgressDialog waitDialog;
	/**
	 * 60 000 ms, ticked every 1000 ms by startTimer, so 60 ticks.
	 */
	private final int timeoutMillis = 1000 * 60;
	CountDownTimer timer = null;

	final void closeActivity() {
		dismissWaitDialog();
		finish();
	}

	final void startTimer() {
		cancelTimer();
		timer = new SupportCountDownTimer(this,timeoutMillis, 1000).start();
	}

	/**
	 * Before the first startTimer the timer is null, and the catch also absorbs that case.
	 */
	final void cancelTimer() {
		try {
			timer.cancel();
		} catch (Exception ignore) {

		}
	}

	final void showWaitDialog() {
		if (this.waitDialog == null) {
			this.waitDialog = new ProgressDialog(this);
			this.waitDialog.setMessage(getResources().getString(R.string.wait));
			this.waitDialog.setIndeterminate(true);
			this.waitDialog.setCancelable(true);
			this.waitDialog
					.setOnCancelListener(new SupportCancelListener(this));

			try {
				this.waitDialog.show();
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Acts only on a showing dialog; a held dialog that is not showing keeps its reference, so
	 * showWaitDialog will not build another.
	 */
	final void dismissWaitDialog() {
		if (waitDialog != null && waitDialog.isShowing())
			try {
				this.waitDialog.dismiss();
				waitDialog = null;
			} catch (Exception ignore) {

			}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lock Landscape/Portrait toggle
		ScreenUtil.lockOrientation(this);
		// Link Custom Title
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		webView = new WebView(this);
		setContentView(webView);

		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title_consumer);
		TitleBar.setTitleBar(this, R.string.support_page_title,
				TitleBarMode.OTHER);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setWebViewClient(new SupportWebViewClient(this));
		webView.loadUrl(AppConfig.supportAddress);
	}

	@Override
	public void onDestroy() {
		cancelTimer();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here: it goes back one page if the WebView can, otherwise it
		// finishes the activity.
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

}
