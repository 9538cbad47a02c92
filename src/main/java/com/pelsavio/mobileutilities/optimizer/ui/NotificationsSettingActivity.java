/*
 * Shows the notification preferences from R.xml.notifications under the custom title bar, stored
 * in the "share_preference" preferences file instead of the default one.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;

import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;

public class NotificationsSettingActivity extends PreferenceActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate so the feature is set before any content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		ScreenUtil.lockOrientation(this);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_consumer);
		TitleBar.setTitleBar(this, R.string.title_notification, TitleBarMode.OTHER);
		// The alerts read these keys from the app preferences file.
		getPreferenceManager().setSharedPreferencesName("share_preference");
		addPreferencesFromResource(R.xml.notifications);
	}


	
}
