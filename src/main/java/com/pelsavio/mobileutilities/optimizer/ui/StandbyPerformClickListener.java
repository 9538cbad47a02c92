/*
 * Click handler that forwards a tap to standbySaverCheckBox.performClick. That call toggles the
 * box and runs the box's own click listener, as if the box itself were tapped.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class StandbyPerformClickListener implements View.OnClickListener{
    final StandbySaverActivity activity;
    
    StandbyPerformClickListener(StandbySaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.standbySaverCheckBox.performClick();        
    }

}
