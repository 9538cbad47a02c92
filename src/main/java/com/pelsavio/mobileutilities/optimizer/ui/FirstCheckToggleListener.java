/*
 * Click handler for scheduleCheck that sets the dirty flag and makes scheduleEnabled, scheduleRow
 * and the text colour follow the box.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.graphics.Color;
import android.view.View;

class FirstCheckToggleListener implements View.OnClickListener {
    
    final AdvancedJAFActivity activity;

    FirstCheckToggleListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dirty = true;
        // A CheckBox toggles before its click listener runs, so this reads the new state: checked
        // enables the row in black, unchecked disables it in grey.
        if (activity.scheduleCheck.isChecked()) {
            activity.scheduleEnabled = true;
            activity.scheduleRow.setEnabled(true);
            activity.scheduleText.setTextColor(Color.BLACK);
        } else {
            activity.scheduleEnabled = false;
            activity.scheduleRow.setEnabled(false);
            activity.scheduleText.setTextColor(Color.GRAY);
        }
    }
}
