/*
 * Cancels the pending JavaScript confirm when Cancel is pressed, so the page's confirm() call
 * returns false and its script continues.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {
    final EnterAkChromeClient owner;
    final JsResult result;

    JsConfirmCancelListener(EnterAkChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }}
