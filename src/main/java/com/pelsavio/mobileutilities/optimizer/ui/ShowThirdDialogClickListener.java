/*
 * Opens AutoSaverActivity's managed dialog with id 2 when the view is clicked.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class ShowThirdDialogClickListener implements android.view.View.OnClickListener
{
	final AutoSaverActivity	activity;

	ShowThirdDialogClickListener( AutoSaverActivity activity )
	{
		this.activity = activity;
	}

	public void onClick( View view )
	{
		activity.showDialog( 2 );
	}
}
