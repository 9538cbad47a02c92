/*
 * Gesture callbacks for the result screen that turn horizontal flings into page changes over the
 * activity's record list.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class ResultGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final MarsAlertResultActivity activity;
	
	public ResultGestureListener(MarsAlertResultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// Returning true for the down event keeps GestureDetector tracking the gesture; otherwise
		// onFling would not be reported.
		return true;
	}

	// A fast horizontal swipe of more than 100px moves to the next or previous record.
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A right-to-left swipe moves forward. For example, going from x 400 to 250 (150 px) at
		// more than 50 px/s shows the next record, unless the last one is already shown.
		if (e1.getX() - e2.getX() > 100.0F && Math.abs(velocityX) > 50.0F) {
			if (activity.currentIndex < activity.records.size() - 1) {
				activity.showNextPage();
			} 
		} else if (e2.getX() - e1.getX() > 100.0F && Math.abs(velocityX) > 50.0F) {
			if (activity.currentIndex > 0) {
				activity.showPreviousPage();
			} 
		}
		// The fling is reported as handled even when it was too short or slow, or when it hit the
		// first or last record.
		return true;
	}

}
