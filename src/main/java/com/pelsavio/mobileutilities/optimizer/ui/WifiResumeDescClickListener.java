/*
 * Saves swResumeWifiMinutes through setWifiSetting and shows it in the resume description, for
 * example 15 formatted into the resume text. Unlike the disable-delay listener, it does not set
 * pendingSave.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

import com.pelsavio.mobileutilities.optimizer.R;

class WifiResumeDescClickListener implements DialogInterface.OnClickListener
{
	final AutoSaverActivity	activity;

	WifiResumeDescClickListener( AutoSaverActivity activity )
	{
		this.activity = activity;
	}

	public void onClick( DialogInterface dialog, int which )
	{
		activity.autoSaverManager.setWifiSetting( activity.swResumeWifiMinutes );
		activity.swResumeWifiDesc.setText( activity.getString(
				R.string.str_setting_auto_saver_sw_resume_wifi_desc,
				activity.swResumeWifiMinutes ) );
	}
}
