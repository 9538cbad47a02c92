/*
 * Confirms the pending JavaScript prompt with the text in the dialog's EditText at the moment OK
 * is pressed. That text, including any edits made before OK, becomes the return value of the
 * page's prompt() call.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class JsPromptOkListener implements DialogInterface.OnClickListener {
    final EnterAkChromeClient owner;
    final JsPromptResult result;
    final EditText input;

    JsPromptOkListener(EnterAkChromeClient owner, JsPromptResult result,
            EditText input) {
        this.owner = owner;
        this.result = result;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm(input.getText().toString());
    }
}
