/*
 * Reacts to the auto saver check box: checking it opens a dialog, and unchecking it turns the
 * saver off at once.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;
import android.widget.CheckBox;

import com.pelsavio.mobileutilities.common.tracker.EventTracker;

class AutoSaverCheckListener implements View.OnClickListener {
    final AutoSaverActivity activity;

    AutoSaverCheckListener(AutoSaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (((CheckBox) view).isChecked()) {
            // Checking does not enable the saver here; it only asks the activity to show its
            // dialog with id 4.
            activity.showDialog(4);
        } else {
            // Unchecking disables the saver, logs the event, greys out the items and flags the
            // settings for saving.
            activity.autoSaverManager.setAutoSaverEnabled(false);
            EventTracker.trackEvent(activity.getApplicationContext(), EventTracker.AUTO_SAVER_ID,
                    "disable auto-saver", "disable auto-saver", 1);
            activity.setItemsEnabled(((CheckBox) view).isChecked());
            activity.pendingSave = true;
        }
    }
}
