/*
 * Cancel button for a JavaScript confirm dialog: cancels the JsResult, so the page's confirm()
 * call returns false.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener
{
	final BuyProductWebChromeClient 	outer;
	final JsResult result;

	JsConfirmCancelListener(BuyProductWebChromeClient enclosedInstance, final JsResult result)
	{
		outer = enclosedInstance;
		this.result = result;
	}
	
	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		result.cancel();
	}
}
