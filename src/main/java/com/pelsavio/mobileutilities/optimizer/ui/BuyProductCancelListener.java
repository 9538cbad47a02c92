/*
 * Closes the purchase web activity when its dialog is cancelled, for example by the back key.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class BuyProductCancelListener implements DialogInterface.OnCancelListener
{

	final BuyProductWebAcitvity activity;

	BuyProductCancelListener( BuyProductWebAcitvity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onCancel( DialogInterface dialog )
	{
		activity.finish();
	}
}
