/*
 * Routes a click on a surrounding view to enableCheckBox, toggling it and firing its own click
 * listener.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class AutoSaverToggleClickListener implements View.OnClickListener
{
	final AutoSaverActivity	activity;
	
	AutoSaverToggleClickListener( AutoSaverActivity activity )
	{
		this.activity = activity;
	}
	
	public void onClick( View view )
	{
		activity.enableCheckBox.performClick();
	}
}
