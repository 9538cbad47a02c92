/*
 * Click handler that forwards a click to scheduleCheck with performClick, so the box toggles and
 * its own click listener runs as if it were tapped.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class FirstCheckForwardClickListener implements View.OnClickListener {

    final AdvancedJAFActivity activity;

    FirstCheckForwardClickListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.scheduleCheck.performClick();
    }
}
