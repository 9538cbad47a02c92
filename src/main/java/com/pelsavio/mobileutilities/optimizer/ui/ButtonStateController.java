/*
 * Keeps the approved apps remove button in step with the selection: it is enabled with the normal
 * look while any item is checked, and disabled and greyed when none is.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import com.pelsavio.mobileutilities.optimizer.R;

class ButtonStateController implements SelectionListener {
    final ApprovedAppsActivity activity;

    ButtonStateController(ApprovedAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemsChecked() {
        activity.removeButton.setEnabled(true);
        activity.removeButton.setTextColor(activity.getResources().getColor(R.color.black));
        activity.removeButton.setBackgroundResource(R.drawable.optimize_common_button);
    }

    @Override
    public void onNoItemsChecked() {
        // Disabling is paired with the disabled background and text color, so the button looks
        // inactive as well as ignoring taps.
        activity.removeButton.setEnabled(false);
        activity.removeButton.setBackgroundResource(R.drawable.optmizer_btn_disable);
        activity.removeButton.setTextColor(activity.getResources().getColor(R.color.color_disable_button));
    }
}
