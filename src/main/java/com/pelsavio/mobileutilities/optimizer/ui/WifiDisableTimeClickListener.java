/*
 * Applies the pending Wi-Fi disable delay: saves swDisableWifiMinutes through setWifiTimeout,
 * rewrites the description text and sets pendingSave. The value comes from whatever
 * WifiDisableDurationClickListener last stored.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

import com.pelsavio.mobileutilities.optimizer.R;

class WifiDisableTimeClickListener implements DialogInterface.OnClickListener
{
	final AutoSaverActivity	activity;

	WifiDisableTimeClickListener( AutoSaverActivity activity )
	{
		this.activity = activity;
	}

	public void onClick( DialogInterface dialog, int which )
	{
		activity.autoSaverManager.setWifiTimeout( activity.swDisableWifiMinutes );
		// Integer.MAX_VALUE shows the never-close text; 1 uses the singular string; any other
		// count, such as 3, uses the minutes string formatted with that number.
		if ( activity.swDisableWifiMinutes == Integer.MAX_VALUE )
		{
			activity.swDisableWifiDesc
					.setText( R.string.str_setting_auto_saver_sw_disable_wifi_never_close_desc );
		}
		else if ( activity.swDisableWifiMinutes == 1 )
		{
			activity.swDisableWifiDesc.setText( activity.getString(
					R.string.str_setting_auto_saver_sw_disable_wifi_desc,
					activity.swDisableWifiMinutes ) );
		}
		else
		{
			activity.swDisableWifiDesc
					.setText( activity
							.getString(
									R.string.str_setting_auto_saver_sw_disable_wifi_mins_desc,
									activity.swDisableWifiMinutes ) );
		}
		activity.pendingSave = true;
	}
}
