/*
 * Confirms the pending JavaScript confirm on OK, so the page's confirm() call returns true and its
 * script continues.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {
    final EnterAkChromeClient owner;
    final JsResult result;

    JsConfirmOkListener(EnterAkChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
