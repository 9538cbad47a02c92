/*
 * Dialog button listener for ActivateActivity whose click does nothing, so pressing the button
 * only lets the AlertDialog close itself.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class ActivateDialogNoOpClickListener implements DialogInterface.OnClickListener
{
	final ActivateActivity	activity;
	
	ActivateDialogNoOpClickListener( ActivateActivity activity )
	{
		this.activity = activity;
	}
	
	public void onClick( DialogInterface dialog, int which )
	{
		// do nothing
	}
}
