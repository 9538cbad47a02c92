/*
 * Confirms enabling the auto-saver: checks the box, closes the delay dialog, turns the feature on
 * in the manager, records a tracking event, calls setItemsEnabled(true) and sets pendingSave so
 * the activity knows there are changes to save.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

import com.pelsavio.mobileutilities.common.tracker.EventTracker;

class EnableAutoSaverClickListener implements View.OnClickListener
{
	final AutoSaverActivity	activity;
	
	EnableAutoSaverClickListener( AutoSaverActivity activity )
	{
		this.activity = activity;
	}
	
	public void onClick( View view )
	{
		activity.enableCheckBox.setChecked( true );
		activity.communicationDelayDialog.dismiss();
		activity.autoSaverManager.setAutoSaverEnabled( true );
		EventTracker
				.trackEvent( activity.getApplicationContext(),
						EventTracker.AUTO_SAVER_ID,
						"enable auto-saver",
						"enable auto-saver",
						1 );
		activity.setItemsEnabled( true );
		activity.pendingSave = true;
	}
}
