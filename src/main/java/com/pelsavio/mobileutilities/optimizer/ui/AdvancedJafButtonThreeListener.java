/*
 * Forwards a click on the attached view to the activity's stopAppsCheck view through performClick,
 * so that view runs its own click handling.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class AdvancedJafButtonThreeListener implements View.OnClickListener {
    final AdvancedJAFActivity activity;

    AdvancedJafButtonThreeListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.stopAppsCheck.performClick();
    }
}
