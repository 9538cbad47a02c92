/*
 * Cancels the pending JavaScript prompt when Cancel is pressed, so the page's prompt() call
 * returns null and its script continues.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptCancelListener implements DialogInterface.OnClickListener {
    final EnterAkChromeClient owner;
    final JsPromptResult result;

    JsPromptCancelListener(EnterAkChromeClient owner, JsPromptResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
