/*
 * Click handler that forwards a click to threeGCheck with performClick, so the box toggles and its
 * own listener runs.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class ThreeGForwardClickListener implements View.OnClickListener {

    final AdvancedJAFActivity activity;

    ThreeGForwardClickListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.threeGCheck.performClick();
    }
}
