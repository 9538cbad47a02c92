/*
 * Finishes a JavaScript alert by confirming its JsResult when OK is pressed, which lets the
 * waiting page script resume.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertConfirmListener implements DialogInterface.OnClickListener
{
	final BuyProductWebChromeClient outer;
	final JsResult	result;

	JsAlertConfirmListener( BuyProductWebChromeClient enclosedInstance, final JsResult result )
	{
		outer = enclosedInstance;
		this.result = result;
	}
	
	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		result.confirm();
	}
}
