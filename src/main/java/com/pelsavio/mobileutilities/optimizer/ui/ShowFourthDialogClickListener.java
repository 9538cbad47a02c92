/*
 * Shows AutoSaverActivity's managed dialog 3; showDialog builds it through the activity's dialog
 * callbacks on first use.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class ShowFourthDialogClickListener implements
		android.view.View.OnClickListener
{
	final AutoSaverActivity	activity;

	ShowFourthDialogClickListener( AutoSaverActivity activity )
	{
		this.activity = activity;
	}

	public void onClick( View view )
	{
		activity.showDialog( 3 );
	}
}
