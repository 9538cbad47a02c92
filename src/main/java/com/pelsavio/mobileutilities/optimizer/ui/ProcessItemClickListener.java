/*
 * Lets a tap anywhere on a process row act like a tap on that row's checkbox, so toggling goes
 * through the checkbox's own click handling.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.pelsavio.mobileutilities.optimizer.R;

class ProcessItemClickListener implements AdapterView.OnItemClickListener {
	final ProcessManagerActivity activity;

	ProcessItemClickListener(ProcessManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int itemPos, long itemId) {
		// The row layout must contain a view with id process_checkbox; otherwise findViewById
		// returns null and performClick throws.
		CheckBox checkbox = (CheckBox) view.findViewById(R.id.process_checkbox);
		checkbox.performClick();
	}
}
