/*
 * Click handler for the 3G checkbox: it sets the dirty flag and copies the box's new checked state
 * into threeGEnabled.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class ThreeGCheckClickListener implements View.OnClickListener {

    final AdvancedJAFActivity activity;
    
    ThreeGCheckClickListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.dirty = true;
        activity.threeGEnabled = activity.threeGCheck.isChecked();
    }
}
