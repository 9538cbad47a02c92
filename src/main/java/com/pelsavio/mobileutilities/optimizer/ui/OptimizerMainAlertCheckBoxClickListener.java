/*
 * Forwards a click on the bound view to the stored check box through performClick, which toggles
 * the box and runs the box's own click listener.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;
import android.widget.CheckBox;

class OptimizerMainAlertCheckBoxClickListener implements View.OnClickListener {
    final CheckBox checkBox;
    final OptimizerMainAlertActivity activity;
    
    OptimizerMainAlertCheckBoxClickListener(OptimizerMainAlertActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    public void onClick(View view) {
        checkBox.performClick();
    }
}
