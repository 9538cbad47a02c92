/*
 * Cancel button for a JavaScript prompt: cancels the JsPromptResult, so the page's prompt() call
 * returns null.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptCancelListener implements DialogInterface.OnClickListener
{
	final BuyProductWebChromeClient outer;
	final JsPromptResult result;

	JsPromptCancelListener( BuyProductWebChromeClient enclosedInstance, final JsPromptResult result )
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
