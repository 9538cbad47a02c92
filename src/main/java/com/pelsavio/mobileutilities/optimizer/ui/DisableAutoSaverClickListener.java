/*
 * Button handler that turns the auto-saver option back off in the UI by unchecking the enable box
 * and closing the delay dialog; the manager is not touched.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class DisableAutoSaverClickListener implements View.OnClickListener
{
	final AutoSaverActivity	activity;
	
	DisableAutoSaverClickListener( AutoSaverActivity activity )
	{
		this.activity = activity;
	}
	
	public void onClick( View view )
	{
		activity.enableCheckBox.setChecked( false );
		activity.communicationDelayDialog.dismiss();
	}
}
