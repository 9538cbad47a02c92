/*
 * Handles the back button of the advanced settings screen: with no changes the screen just closes,
 * while changed settings are saved and the screen closes, unless every option is off.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;
import android.widget.Toast;

import com.pelsavio.mobileutilities.optimizer.R;

class AdvancedJafBackClickListener implements View.OnClickListener {
    final AdvancedJAFActivity activity;

    AdvancedJafBackClickListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.dirty) {
            // With all options off nothing is saved and the screen stays open; a short toast shows
            // the jaf_no_set_tip string instead.
            if (this.activity.isAllOptionsOff()) {
                Toast.makeText(
                        this.activity.getApplicationContext(),
                        this.activity.context.getResources().getString(
                                R.string.jaf_no_set_tip),
                        Toast.LENGTH_SHORT).show();
            } else {
                this.activity.saveSettings();
                this.activity.finish();
            }
        } else {
            this.activity.finish();
        }
    }
}
