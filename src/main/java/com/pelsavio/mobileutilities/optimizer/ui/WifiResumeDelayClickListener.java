/*
 * Stores the chosen Wi-Fi resume interval in swResumeWifiMinutes; WifiResumeDescClickListener
 * later saves and displays it.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class WifiResumeDelayClickListener implements DialogInterface.OnClickListener
{
	final AutoSaverActivity	activity;

	WifiResumeDelayClickListener( AutoSaverActivity activity )
	{
		this.activity = activity;
	}

	public void onClick( DialogInterface dialog, int which )
	{
		// Index 0, 1 or 2 maps to 10, 15 or 20 minutes; other indexes keep the old value.
		switch ( which )
		{
			case 0:
				activity.swResumeWifiMinutes = 10;
				break;
			case 1:
				activity.swResumeWifiMinutes = 15;
				break;
			case 2:
				activity.swResumeWifiMinutes = 20;
				break;
			default:
				break;
		}
	}
}
