/*
 * Handler that loads HelpActivity's help page into its WebView when it receives message 1,
 * preferring a locale-specific copy of the asset when the APK contains one. It holds the activity
 * only weakly, so a pending message cannot keep a destroyed activity in memory; other message
 * codes are ignored.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.Handler;
import android.os.Message;

import com.pelsavio.mobileutilities.common.util.ApkAssetChecker;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class HelpHandler extends Handler
{
	private WeakReference activityRef;

	public HelpHandler(HelpActivity activity)
	{
		activityRef = new WeakReference(activity);
	}

	public void handleMessage(Message msg)
	{
		HelpActivity activity = (HelpActivity) activityRef.get();
		// The activity may have been collected after the message was posted; then there is nothing
		// to load.
		if (null == activity)
		{
			return;
		}
		
		String urlPath;
		switch ( msg.what )
		{
			case 1:
				urlPath = "file:///android_asset/" + activity.helpUrl;
				// append language and check asset existance
				Locale deviceLocale = activity.getResources().getConfiguration().locale;
				String language = deviceLocale.toString();
				if (language.contains(Locale.ENGLISH.getDisplayLanguage()))
				{
					activity.webView.loadUrl(urlPath);
				}
				else
				{
					// look for "<help file>.<locale>" in the APK assets, else fall back to the default file
					String path = activity.helpUrl + "." + language;
					ApkAssetChecker checker = new ApkAssetChecker();
					// Example: helpUrl "help.html" with locale "de_DE" looks for "help.html.de_DE"
					// inside the installed APK file.
					boolean isAssetExists = checker.containsAsset( activity.getPackageCodePath(), path );
					if( isAssetExists )
					{
						urlPath = "file:///android_asset/" + path;
						activity.webView.loadUrl( urlPath );
					}
					else
					{
						activity.webView.loadUrl(urlPath);
					}
				}
				
				break;
		}
	}
}
