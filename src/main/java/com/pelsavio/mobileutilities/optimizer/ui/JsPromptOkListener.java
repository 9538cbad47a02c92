/*
 * OK button for a JavaScript prompt: hands the EditText's current text to the page as the prompt()
 * return value. The text is read at click time, not when the dialog is built.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class JsPromptOkListener implements DialogInterface.OnClickListener
{
	final BuyProductWebChromeClient outer;
	final JsPromptResult result;
	final EditText editText;
	
	JsPromptOkListener( BuyProductWebChromeClient enclosedInstance, final JsPromptResult result, EditText editText2 )
	{
		outer = enclosedInstance;
		this.result = result;
		this.editText = editText2;
	}
	
	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		result.confirm( editText.getText().toString() );
	}
}
