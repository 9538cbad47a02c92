/*
 * Opens PurchaseActivity from the premium popup, reusing an existing instance by reordering it to
 * the front, then finishes the popup.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.view.View;

class GoPremiumPurchaseListener implements View.OnClickListener
{
	final GoPremiumPopupActivity activity;
	
	GoPremiumPurchaseListener( final GoPremiumPopupActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick( View view)
	{
		final Intent intent = new Intent();
		intent.addFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
		intent.setClass( activity, PurchaseActivity.class );
		activity.startActivity( intent );
		activity.finish();
	}
}
