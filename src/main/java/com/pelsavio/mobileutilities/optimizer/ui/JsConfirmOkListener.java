/*
 * OK button for a JavaScript confirm dialog: confirms the JsResult, so the page's confirm() call
 * returns true.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener
{
	final BuyProductWebChromeClient	outer;
	final JsResult	result;

	JsConfirmOkListener( BuyProductWebChromeClient enclosedInstance, final JsResult result )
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
