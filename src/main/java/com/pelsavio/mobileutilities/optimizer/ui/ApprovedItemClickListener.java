/*
 * Makes a tap anywhere on an approved app row act like a tap on that row's check box.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.pelsavio.mobileutilities.optimizer.R;

class ApprovedItemClickListener implements AdapterView.OnItemClickListener {
    final ApprovedAppsActivity activity;

    ApprovedItemClickListener(ApprovedAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.approved_app_checkbox);
        // performClick toggles the box and runs its click listener, so row taps and box taps share
        // one path.
        checkBox.performClick();
    }
}
