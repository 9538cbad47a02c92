/*
 * Dialog button handler with an empty body, for a button whose press needs no action from the
 * standby activity.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class StandbyEmptyDialogListener implements DialogInterface.OnClickListener{
    final StandbySaverActivity activity;
    
    StandbyEmptyDialogListener(StandbySaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
