/*
 * Applies the chosen filter: saves activity.filterType to preferences, sets the selected-type
 * label to match and reloads the process list.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

class OptimizerMainPowerHogFilterChoiceListener implements DialogInterface.OnClickListener {
    final OptimizerMainPowerHogActivity activity;
    
    OptimizerMainPowerHogFilterChoiceListener(OptimizerMainPowerHogActivity activity) {
        this.activity = activity;
    }
    
    /**
     * The value comes from activity.filterType, set by OptimizerMainPowerHogSortChoiceListener
     * when a row is picked, not from newFilter; with no row picked, the current filter is saved
     * and applied again.
     */
    public void onClick(DialogInterface paramDialogInterface, int newFilter) {
        AppPreferences.setCurrentTopAppFilterType(activity.filterType);
        
        // Values 0 to 3 each pick a label; any other value leaves the text unchanged but is still
        // saved and the list still reloads.
        switch (activity.filterType) {
            case 0:
                activity.selectedTypeText.setText(activity.getString(R.string.all_types));
                break;
            case 1:
                activity.selectedTypeText.setText(activity.getString(R.string.all_running_apps));
                break;
            case 2:
                activity.selectedTypeText.setText(activity.getString(R.string.my_apps));
                break;
            case 3:
                activity.selectedTypeText.setText(activity.getString(R.string.my_running_apps));
                break;
        }
        
        activity.refreshProcessList();
    }
}
