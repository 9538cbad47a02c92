/*
 * Opens ActivateActivity from the premium popup, bringing an existing instance to the front rather
 * than stacking a new one, then closes the popup.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.view.View;

class GoPremiumActivateListener implements View.OnClickListener
{
	final GoPremiumPopupActivity activity;
	
	GoPremiumActivateListener(final GoPremiumPopupActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick( View view)
	{
		final Intent intent = new Intent();
		intent.addFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
		intent.setClass( activity, ActivateActivity.class );
		activity.startActivity( intent );
		activity.finish();
	}
}
