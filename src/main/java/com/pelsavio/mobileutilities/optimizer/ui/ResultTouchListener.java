/*
 * Feeds every touch on the view to the activity's gesture detector and reports the detector's
 * result as whether the touch was consumed.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.MotionEvent;
import android.view.View;

class ResultTouchListener implements View.OnTouchListener {

	final MarsAlertResultActivity activity;

	ResultTouchListener(MarsAlertResultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}

}
