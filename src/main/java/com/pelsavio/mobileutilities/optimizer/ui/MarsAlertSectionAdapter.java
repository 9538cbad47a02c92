/*
 * Supplies section header views for the sectioned app list, one TextView per caption.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.ui.adapter.SectionedAdapter;

class MarsAlertSectionAdapter extends SectionedAdapter {

	final MarsAlertListActivity activity;

	MarsAlertSectionAdapter(MarsAlertListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected View getSectionView(String caption, int section, View convertView, ViewGroup parent) {
		// A recycled header view is reused as it is, and only a null convertView inflates a new
		// header layout. The caption is set in both cases, so a reused header never shows its old
		// text.
		TextView result = (TextView) convertView;
		if (convertView == null) {
			result = (TextView) activity.getLayoutInflater().inflate(R.layout.mar_history_reputation_header_layout, null);
		}
		result.setText(caption);
		return (result);
	}

}
