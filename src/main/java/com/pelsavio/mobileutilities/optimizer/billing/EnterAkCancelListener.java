/*
 * Closes EnterAK when its progress dialog is cancelled, which ends the AK page flow without
 * sending the error broadcast.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.content.DialogInterface;

class EnterAkCancelListener implements DialogInterface.OnCancelListener {
    final EnterAK activity;

    EnterAkCancelListener(EnterAK activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
