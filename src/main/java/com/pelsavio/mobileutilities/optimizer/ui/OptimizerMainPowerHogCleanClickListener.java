/*
 * Click handler for the clean button that hands control to the power hog activity's
 * showAppListView; nothing is cleaned in this class.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class OptimizerMainPowerHogCleanClickListener implements View.OnClickListener {
    final OptimizerMainPowerHogActivity activity;
    
    OptimizerMainPowerHogCleanClickListener(OptimizerMainPowerHogActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Switches the tab to the top-apps list view.
     */
    public void onClick(View view) {
        activity.showAppListView();
    }
}
