/*
 * Applies ProcessManagerActivity UI changes posted as messages. Code 0 disables the
 * add-to-approved button and gives it the disabled background and colour, code 1 re-enables it
 * with the normal background and black text, code 2 shows the empty view and code 3 hides it. Any
 * other code goes to Handler's default handling.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.pelsavio.mobileutilities.optimizer.R;

class ProcessManagerHandler extends Handler {

	final ProcessManagerActivity activity;

	ProcessManagerHandler(ProcessManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		// Clickable, enabled, background and text colour change together, so the button never
		// looks active while it ignores taps, or the reverse.
		case 0: {
			activity.addToApprovedButton.setClickable(false);
			activity.addToApprovedButton.setEnabled(false);
			activity.addToApprovedButton
					.setBackgroundResource(R.drawable.optmizer_btn_disable);
			activity.addToApprovedButton
					.setTextColor(activity
							.getResources()
							.getColor(
									R.color.color_disable_button));
			Log.i(ProcessManagerActivity.logTag, "disable");
			break;
		}
		case 1: {
			activity.addToApprovedButton.setClickable(true);
			activity.addToApprovedButton.setEnabled(true);
			activity.addToApprovedButton
					.setBackgroundResource(R.drawable.optimize_common_button);
			activity.addToApprovedButton.setTextColor(activity.getResources()
					.getColor(R.color.black));
			Log.i(ProcessManagerActivity.logTag, "enable");
			break;
		}
		case 2: {
			activity.emptyView.setVisibility(View.VISIBLE);
			break;
		}
		case 3: {
			activity.emptyView.setVisibility(View.GONE);
			break;
		}

		default: {
			super.handleMessage(msg);
			break;
		}

		}

	}
}
