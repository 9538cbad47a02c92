/*
 * When the remove dialog is confirmed, removes every checked app from the whitelist, rebuilds the
 * list and reports how many apps were removed.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.powerhog.business.BatterySipperExtend;

import java.util.List;

class RemoveApprovedAppsListener implements DialogInterface.OnClickListener {
    final ApprovedAppsActivity activity;

    RemoveApprovedAppsListener(ApprovedAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int removed = 0;
        // Walks the adapter's items: each checked one is counted and dropped from the whitelist,
        // and unchecked ones are left alone.
        for (BatterySipperExtend sipper : (List<BatterySipperExtend>) activity.adapter.getItems()) {
            if (sipper.isChecked()) {
                removed++;
                activity.approvedAppsLoader.removeFromWhitelist(sipper.getPackageName());
                Log.d(ApprovedAppsActivity.TAG, "removeApprovedAPP: " + sipper.getPackageName());
            }
        }
        activity.approvedApps.clear();
        activity.refreshList();
        // With nothing checked, no toast is shown. Since removed counts up from 0, the singular
        // branch means exactly 1, and 3 removals show "3 " followed by the remove_apps text.
        if (removed != 0) {
            String text;
            if (removed <= 1) {
                text = String.valueOf(removed)
                        + " "
                        + activity.getApplicationContext().getResources().getString(R.string.remove_app);
            } else {
                text = String.valueOf(removed)
                        + " "
                        + activity.getApplicationContext().getResources().getString(R.string.remove_apps);
            }
            Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
