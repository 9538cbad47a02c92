/*
 * Click handler that forwards a click to thresholdCheck with performClick, so the box toggles and
 * its own click listener runs.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class SecondCheckForwardClickListener implements View.OnClickListener {

    final AdvancedJAFActivity activity;

    SecondCheckForwardClickListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.thresholdCheck.performClick();
    }
}
