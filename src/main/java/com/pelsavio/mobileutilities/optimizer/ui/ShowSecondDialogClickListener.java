/*
 * Opens AutoSaverActivity's managed dialog with id 1 when the view is clicked.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class ShowSecondDialogClickListener implements android.view.View.OnClickListener
{
	final AutoSaverActivity	activity;

	ShowSecondDialogClickListener( AutoSaverActivity activity )
	{
		this.activity = activity;
	}

	public void onClick( View view )
	{
		activity.showDialog( 1 );
	}
}
