/*
 * Forwards a click on another view to keepMobileDataCheckBox, so the box toggles and its own
 * listener runs as if it were tapped.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class AutoSaverSecondToggleClickListener implements View.OnClickListener
{
	final AutoSaverActivity	activity;
	
	AutoSaverSecondToggleClickListener( AutoSaverActivity activity )
	{
		this.activity = activity;
	}
	
	public void onClick( View view )
	{
		activity.keepMobileDataCheckBox.performClick();
	}
}
