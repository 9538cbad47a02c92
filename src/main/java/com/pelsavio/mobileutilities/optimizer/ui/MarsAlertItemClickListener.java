/*
 * Opens the result screen for a tapped app. Sort type 0 takes the item from the flat list adapter,
 * and sort type 1 takes it from the sectioned adapter. Any other sort type ignores the tap. In
 * both handled cases the full record list and the chosen package name go into the intent.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsRecordItem;

class MarsAlertItemClickListener implements AdapterView.OnItemClickListener {
	
	final MarsAlertListActivity activity;
	
	MarsAlertItemClickListener(MarsAlertListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (activity.currentSortType == 0) {
			MarsRecordItem item = (MarsRecordItem) activity.listAdapter.getItem(position);
			String packageName = item.getPackageName();
			Intent intent = MarsAlertResultActivity.createIntentWithRecords(activity.getApplicationContext(),
					activity.records, packageName);
			activity.startActivity(intent);
		} else if (1 == activity.currentSortType) {
			MarsRecordItem item = (MarsRecordItem) activity.sectionAdapter.getItem(position);

			// If the sectioned adapter returns null for this position, an empty package name is
			// sent instead of reading a null item.
			String packageName = "";
			if (item != null) {
				packageName = item.getPackageName();
			}
			Intent intent = MarsAlertResultActivity.createIntentWithRecords(activity.getApplicationContext(),
					activity.records, packageName);
			activity.startActivity(intent);
		}
	}

}
