/*
 * Cancel handler that finishes the support activity when its dialog is cancelled, for example with
 * the back key.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class SupportCancelListener implements DialogInterface.OnCancelListener{
    final SupportActivity activity;
    
    SupportCancelListener(SupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }

}
