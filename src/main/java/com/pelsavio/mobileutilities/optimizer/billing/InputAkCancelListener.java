/*
 * Finishes InputAKActivity when its progress dialog is cancelled, for example with the Back key.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.content.DialogInterface;

class InputAkCancelListener implements DialogInterface.OnCancelListener {
    final InputAKActivity activity;

    InputAkCancelListener(InputAKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
