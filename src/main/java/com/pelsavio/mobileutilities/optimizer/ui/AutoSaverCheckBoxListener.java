/*
 * Copies the checked state of the clicked check box into the auto-saver manager's keep-mobile-data
 * setting on every click.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;
import android.widget.CheckBox;

class AutoSaverCheckBoxListener implements View.OnClickListener
{
	final AutoSaverActivity	activity;
	
	AutoSaverCheckBoxListener( AutoSaverActivity activity )
	{
		this.activity = activity;
	}
	
	public void onClick( View view )
	{
		// The cast means this listener must be set on a CheckBox; isChecked already reflects the
		// toggle this click made.
		if ( ( ( CheckBox )view ).isChecked() )
		{
			activity.autoSaverManager.setMobileDataKeepEnabled( true );
		}
		else
		{
			activity.autoSaverManager.setMobileDataKeepEnabled( false );
		}
	}
}
