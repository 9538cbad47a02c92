/*
 * Starts MarsAlertListActivity from the history screen with the intent its createIntent builds;
 * the history activity stays open.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.view.View;

class OpenMarsAlertListListener implements View.OnClickListener
{
	final HistoryActivity	activity;
	
	OpenMarsAlertListListener( HistoryActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v )
	{
		Intent intent = MarsAlertListActivity
		        .createIntent( activity.getApplicationContext() );
		activity.startActivity( intent );
	}
}
