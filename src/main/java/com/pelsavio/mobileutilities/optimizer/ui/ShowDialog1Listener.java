/*
 * Click handler that sets the dirty flag and opens managed dialog 1, built through the activity's
 * onCreateDialog on first use.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class ShowDialog1Listener implements View.OnClickListener {

    final AdvancedJAFActivity activity;
    
    ShowDialog1Listener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.dirty = true;
        activity.showDialog(1);

    }

}
