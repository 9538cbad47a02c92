/*
 * On click, closes its dialog, opens the device data settings with the activity as context, and
 * finishes the activity.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Dialog;
import android.view.View;

import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

class DismissAndExitListener implements View.OnClickListener {
    final RestoreJustAPhoneModeActivity activity;
    final Dialog dialog;

    DismissAndExitListener(RestoreJustAPhoneModeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before finish keeps the dialog from outliving the activity that owns its
        // window.
        dialog.dismiss();
        DeviceSettings.openDataSettings(activity);
        activity.finish();
    }
}
