/*
 * Flips the activity's showPercentage flag on each click, swaps the switch button image, saves the
 * new value through AppPreferences and shows only the matching layout.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

// *** Switch between percentage layout and volume/time layout
class VolumeTimeToggleListener implements View.OnClickListener {
    final OptimizerMainStatusActivity activity;

    VolumeTimeToggleListener(OptimizerMainStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each branch sets the flag before saving it, so the stored preference always equals the
        // flag just chosen.
        if (activity.showPercentage) {
            activity.switchButton.setBackgroundResource(R.drawable.btn_switch_time);
            activity.showPercentage = false;

            // persist battery preference
            AppPreferences.setBatteryIsPercentage(activity.showPercentage);
            // Exactly one of the two layouts is visible after each click, and GONE also frees the
            // hidden layout's space.
            activity.percentageLayout.setVisibility(View.GONE);
            activity.notPercentageLayout.setVisibility(View.VISIBLE);
        } else {
            activity.switchButton.setBackgroundResource(R.drawable.btn_switch_volume);
            activity.showPercentage = true;

            // persist battery preference
            AppPreferences.setBatteryIsPercentage(activity.showPercentage);
            activity.percentageLayout.setVisibility(View.VISIBLE);
            activity.notPercentageLayout.setVisibility(View.GONE);
        }
    }
}
