/*
 * Runs the activity's clearHistory when the confirm button of the history dialog is pressed.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class HistoryDialogConfirmListener implements DialogInterface.OnClickListener
{
	final HistoryActivity	activity;
	
	HistoryDialogConfirmListener( HistoryActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		activity.clearHistory();
	}
}
