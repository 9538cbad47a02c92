/*
 * Click handler for thresholdCheck that sets the dirty flag and makes thresholdEnabled,
 * thresholdRow and the text colour follow the box.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.graphics.Color;
import android.view.View;

class SecondCheckToggleListener implements View.OnClickListener {

    final AdvancedJAFActivity activity;

    SecondCheckToggleListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dirty = true;
        // The box has already toggled when this runs: checked enables the row in black, unchecked
        // disables it in grey.
        if (activity.thresholdCheck.isChecked()) {
            activity.thresholdEnabled = true;
            activity.thresholdRow.setEnabled(true);
            activity.thresholdText.setTextColor(Color.BLACK);
        } else {
            activity.thresholdEnabled = false;
            activity.thresholdRow.setEnabled(false);
            activity.thresholdText.setTextColor(Color.GRAY);
        }

    }
}
