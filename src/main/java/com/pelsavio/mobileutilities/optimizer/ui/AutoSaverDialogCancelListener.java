/*
 * Handles the communication-delay dialog being cancelled, by back key or outside touch, by
 * unchecking the enable box and closing the dialog, the same steps DisableAutoSaverClickListener
 * runs.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class AutoSaverDialogCancelListener implements DialogInterface.OnCancelListener
{
	final AutoSaverActivity	activity;
	
	AutoSaverDialogCancelListener( AutoSaverActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onCancel( DialogInterface dialog )
	{
		activity.enableCheckBox.setChecked( false );
		activity.communicationDelayDialog.dismiss();
	}
}
