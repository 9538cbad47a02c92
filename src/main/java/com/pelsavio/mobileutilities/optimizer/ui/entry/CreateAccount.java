/*
 * Shows an account-creation web page in a WebView. The page is requested with a URL built from the
 * device id, the normalized locale and the URL-encoded phone model. While the page loads, a
 * countdown timer and a cancellable progress dialog run, and helper objects for the chrome client,
 * script bridge, page client, timer and cancel listener are each given this activity. The
 * activity's timer and dialog fields are shared between the lifecycle methods and those helpers.
 * If no device id is available, the activity logs an error and closes before building any of this.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;

import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.common.util.DeviceIdUtil;
import com.pelsavio.mobileutilities.common.util.LocaleMap;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Activity that displays a web page to create an account.
 */
public class CreateAccount extends Activity {
	static final String logTag = LogTag.getTag(CreateAccount.class);

	CountDownTimer countDownTimer = null;
	ProgressDialog progressDialog = null;

	/**
	 * Acts only on a dialog that is currently showing, and clears the field so that
	 * showProgressDialog builds a fresh dialog next time. If dismiss throws, the exception is
	 * swallowed and the field keeps its reference.
	 */
	static void dismissProgressDialog(final CreateAccount account) {
		if (account.progressDialog != null && account.progressDialog.isShowing()) {
			try {
				account.progressDialog.dismiss();
				account.progressDialog = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Every exception is swallowed here, including the one thrown when onCreate closed early and
	 * no timer was ever assigned.
	 */
	final void cancelTimer() {
		try {
			countDownTimer.cancel();
		} catch (Exception e) {
		}
	}

	final void showProgressDialog() {
		// A new dialog is built only when there is none or the old one is hidden, so repeated
		// calls never stack two visible dialogs.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(CreateAccount.this);
			progressDialog.setMessage(getResources().getString(R.string.wait));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new CreateAccountCancelListener(this));
			try {
				progressDialog.show();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The orientation is locked before any content is set.
        ScreenUtil.lockOrientation(this);

		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_account);

		final String guid = DeviceIdUtil
				.getDeviceId3(getApplicationContext());

		// Without a device id there is no UniqueID for the request, so the page is never loaded.
		if (guid != null) {
			String locale = LocaleMap.normalizeLocale(getResources().getConfiguration().locale.toString());
			String model = Build.MODEL;

			final WebView register = (WebView) findViewById(R.id.browser);
			register.setWebChromeClient(new CreateAccountChromeClient(this));
			register.getSettings().setJavaScriptEnabled(true);
			// Scripts in the loaded page reach CreateAccountJsBridge under the name
			// TMMSCallbackObj; it is registered before loadUrl so the first page can already use
			// it.
			register.addJavascriptInterface(new CreateAccountJsBridge(this), "TMMSCallbackObj");
			register.setWebViewClient(new CreateAccountWebViewClient(this));

			// URL-encode the model name; fall back to the raw name if encoding fails
			String encodedModel = null;
			try {
				encodedModel = URLEncoder.encode(model, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The timer is started before the page request, so it also covers the time to first
			// response.
			countDownTimer = new CreateAccountTimer(this).start();

			// When encoding fails, encodedModel stays null and the raw model is used instead; for
			// example, a model of "Pixel 7" is sent as "Pixel+7".
			String url = AppConfig.akServerAddress + "SN=ZZMJ-0000-0000-0000-0000&PID=MS20&VID=&UniqueID="
					+ guid + "&AUTHKEY=&LOCALE=" + locale + "&MODEL="
					+ (encodedModel == null ? model : encodedModel)
					+ "&APPVER=2.5.0.9999&FLAG=CA2";

			Log.d(logTag, "url:" + url);
			register.loadUrl(url);
			// The dialog is shown after loadUrl has been issued.
			showProgressDialog();
		} else {
			Log.e(logTag, "can not get Guid");
			finish();
		}
	}

    @Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it cannot fire after the activity is gone.
		cancelTimer();
	}

}
