/*
 * Click handler that asks the standby activity, through Activity.showDialog, to show its managed
 * dialog with id 1.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class StandbyShowDialogOneListener implements View.OnClickListener{
    final StandbySaverActivity activity;
    
    StandbyShowDialogOneListener(StandbySaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(1);
    }

}
