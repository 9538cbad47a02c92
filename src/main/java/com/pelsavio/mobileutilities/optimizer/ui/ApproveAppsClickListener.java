package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;
import android.widget.Toast;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.powerhog.business.BatterySipperExtend;

import java.util.List;

/**
 * Adds the selected processes to the approved list and refreshes the view.
 */

class ApproveAppsClickListener implements View.OnClickListener {

	final ProcessManagerActivity activity;

	ApproveAppsClickListener(ProcessManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Get the selected (approved) list
		List<BatterySipperExtend> list = activity.processAdapter.getSelectedProcesses();

		// Add to the approved list
		activity.processLoader.addToWhitelist(list);

		// Show an appropriate message
		if (!list.isEmpty()) {
			// The count picks the singular or plural message and fills in its "%s"; for example 3
			// gives "3" in the plural text.
			int savedCount = list.size();
			String confirmedMessage = (1 == savedCount) ?
					activity.getString(R.string.approved_app_added) : activity.getString(R.string.approved_apps_added);
			// Fill in the count
			confirmedMessage = confirmedMessage.replace("%s", String.valueOf(savedCount));
			Toast.makeText(activity.getApplicationContext(), confirmedMessage, Toast.LENGTH_SHORT)
					.show();

			// refresh the view remove approved items from the list
			activity.refreshProcesses();
		}
	}

}
