/*
 * Applies the wireless-off delay picked in the choice dialog and rewrites its description to
 * match.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

import com.pelsavio.mobileutilities.optimizer.R;

class AutoSaverConfirmListener implements DialogInterface.OnClickListener {
    final AutoSaverActivity activity;

    AutoSaverConfirmListener(AutoSaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The minutes come from AutoSaverChoiceListener, so the value saved is from the last item
        // clicked before confirming.
        activity.autoSaverManager.setScreenTimeout(activity.ssDisableWirelessMinutes);

        // Integer.MAX_VALUE stands for the never option and gets its own text instead of a minute
        // count.
        if (activity.ssDisableWirelessMinutes == Integer.MAX_VALUE) {
            activity.ssDisableWirelessDesc.setText(
                    R.string.str_setting_auto_saver_ss_disable_wireless_connection_never_close_desc);
        } else {
            // One minute uses the singular string and any other count uses the plural one, so 2
            // yields the mins text formatted with 2.
            if (activity.ssDisableWirelessMinutes == 1) {
                activity.ssDisableWirelessDesc.setText(activity.getString(
                        R.string.str_setting_auto_saver_ss_disable_wireless_connection_desc,
                        activity.ssDisableWirelessMinutes));
            } else {
                activity.ssDisableWirelessDesc.setText(activity.getString(
                        R.string.str_setting_auto_saver_ss_disable_wireless_connection_mins_desc,
                        activity.ssDisableWirelessMinutes));
            }
        }
        // Flags the change for the activity's pending save.
        activity.pendingSave = true;
    }
}
