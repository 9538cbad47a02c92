/*
 * Confirms the pending JavaScript alert when its OK button is pressed, which lets the page's
 * script continue after the alert() call.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements DialogInterface.OnClickListener {
    final EnterAkChromeClient owner;
    final JsResult result;

    JsAlertOkListener(EnterAkChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
