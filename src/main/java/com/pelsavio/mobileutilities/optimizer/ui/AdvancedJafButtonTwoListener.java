/*
 * Forwards a click on the attached view to the activity's autoSyncCheck view through performClick,
 * so that view runs its own click handling.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class AdvancedJafButtonTwoListener implements View.OnClickListener {
    final AdvancedJAFActivity activity;

    AdvancedJafButtonTwoListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.autoSyncCheck.performClick();
    }
}
