/*
 * Dialog button handler that calls the standby activity's saveCloseTime on any button press; the
 * button index is not read.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class StandbyDialogActionListener implements DialogInterface.OnClickListener{
    final StandbySaverActivity activity;
    
    StandbyDialogActionListener(StandbySaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveCloseTime();
    }

}
