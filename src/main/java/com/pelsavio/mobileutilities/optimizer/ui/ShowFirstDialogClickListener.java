/*
 * Shows AutoSaverActivity's managed dialog 0; showDialog builds it through the activity's dialog
 * callbacks on first use.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class ShowFirstDialogClickListener implements android.view.View.OnClickListener
{
	final AutoSaverActivity	activity;

	ShowFirstDialogClickListener( AutoSaverActivity activity )
	{
		this.activity = activity;
	}

	public void onClick( View view )
	{
		activity.showDialog( 0 );
	}
}
