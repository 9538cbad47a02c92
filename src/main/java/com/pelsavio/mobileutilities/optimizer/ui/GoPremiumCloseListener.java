/*
 * Closes the premium popup without any other action.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class GoPremiumCloseListener implements View.OnClickListener
{
	final GoPremiumPopupActivity activity;
	
	GoPremiumCloseListener( final GoPremiumPopupActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick( View view )
	{
		activity.finish();
	}
}
