/*
 * Saves the wireless-resume minutes held on the activity and shows them in the resume description.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

import com.pelsavio.mobileutilities.optimizer.R;

class AutoSaverResumeListener implements DialogInterface.OnClickListener {
    final AutoSaverActivity activity;

    AutoSaverResumeListener(AutoSaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.autoSaverManager.setScreenTimeoutSetting(activity.ssResumeWirelessMinutes);

        // The text is formatted with the same minute value just passed to setScreenTimeoutSetting,
        // so text and setting stay in step.
        activity.ssResumeWirelessDesc.setText(activity.getString(
                R.string.str_setting_auto_saver_ss_resume_wireless_connection_desc,
                activity.ssResumeWirelessMinutes));
    }

}
