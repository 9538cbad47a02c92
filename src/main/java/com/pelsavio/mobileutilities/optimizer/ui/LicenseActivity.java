/*
 * Shows the license text in a WebView under a custom title bar. When the locale string does not
 * contain the English display-language name, it looks for a locale-suffixed copy of the license
 * asset inside the APK and falls back to the default asset if none is found. Any exception while
 * loading is logged and the page stays empty.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.common.util.ApkAssetChecker;
import com.pelsavio.mobileutilities.optimizer.R;

import java.util.Locale;

public class LicenseActivity extends Activity {
	private WebView webView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtil.lockOrientation(this);

		// The custom title feature has to be requested before setContentView, and the title layout
		// can only be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.license_view);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_consumer);
		TextView title = (TextView) findViewById(R.id.tv_title_name);
		title.setText(R.string.license_title);

		webView = (WebView) findViewById(R.id.license_content);
		try {
			String local = getApplicationContext().getResources().getConfiguration().locale
					.toString();
			if (local.contains(Locale.ENGLISH.getDisplayLanguage())) {
				// default, load English
				String pageName = "file:///android_asset/license_content.html";
				webView.loadUrl(pageName);
			} else {
				// load different language's license, if current locale have
				// translation
				String pageName = "license_content.html." + local;
				ApkAssetChecker em = new ApkAssetChecker();
				// getPackageCodePath gives the path of the installed APK, and ApkAssetChecker
				// looks up the asset name in it.
				if (em.containsAsset(getPackageCodePath(), pageName) ) {
					webView.loadUrl("file:///android_asset/" + pageName);
				} else {
					String pageNameEn = "file:///android_asset/license_content.html";
					webView.loadUrl(pageNameEn);
				}
			}
		} catch (Exception e) {
			Log.i("error", "load html failed");
		}
	}
}
