/*
 * Stores the chosen Wi-Fi disable delay in swDisableWifiMinutes for WifiDisableTimeClickListener
 * to apply later.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class WifiDisableDurationClickListener implements DialogInterface.OnClickListener
{
	final AutoSaverActivity	activity;

	WifiDisableDurationClickListener( AutoSaverActivity activity )
	{
		this.activity = activity;
	}

	public void onClick( DialogInterface dialog, int which )
	{
		// Index 0 to 2 gives 1, 3 or 5 minutes; index 3 stores Integer.MAX_VALUE, which is read
		// back as the never-close choice; other indexes change nothing.
		switch ( which )
		{
			case 0:
				activity.swDisableWifiMinutes = 1;
				break;
			case 1:
				activity.swDisableWifiMinutes = 3;
				break;
			case 2:
				activity.swDisableWifiMinutes = 5;
				break;
			case 3:
				activity.swDisableWifiMinutes = Integer.MAX_VALUE;
				break;
			default:
				break;
		}
	}
}
