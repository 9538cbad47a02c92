/*
 * Click handler that sets the dirty flag and opens managed dialog 3, built through the activity's
 * onCreateDialog on first use.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class ShowDialog3Listener implements View.OnClickListener {

    final AdvancedJAFActivity activity;
    
    ShowDialog3Listener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.dirty = true;
        activity.showDialog(3);

    }
}
