/*
 * A gallery that ignores flings and moves more slowly than the finger.
 */
package com.pelsavio.mobileutilities.optimizer.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public MyGallery(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returning false without calling super drops fling momentum, so a fast swipe adds no
		// extra travel.
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Only the horizontal distance is scaled, so a 100 pixel drag moves the content 60 pixels.
		return super.onScroll(e1, e2, distanceX * 0.6f, distanceY);
	}
}
