/*
 * Maps the chosen list index to a resume-wireless interval in minutes, stored in the activity's
 * ssResumeWirelessMinutes field; nothing is saved here.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class AutoSaverIntervalClickListener implements DialogInterface.OnClickListener
{
	final AutoSaverActivity	activity;

	AutoSaverIntervalClickListener( AutoSaverActivity activity )
	{
		this.activity = activity;
	}

	public void onClick( DialogInterface dialog, int which )
	{
		// Index 0, 1 or 2 gives 10, 15 or 20 minutes; any other index leaves the previous value
		// unchanged.
		switch ( which )
		{
			case 0:
				activity.ssResumeWirelessMinutes = 10;
				break;
			case 1:
				activity.ssResumeWirelessMinutes = 15;
				break;
			case 2:
				activity.ssResumeWirelessMinutes = 20;
				break;
			default:
				break;
		}
	}
}
