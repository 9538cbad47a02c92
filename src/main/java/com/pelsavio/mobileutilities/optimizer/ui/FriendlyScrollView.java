/*
 * Decides per gesture whether horizontal movement wins. It sums the absolute X and Y movement
 * since ACTION_DOWN and stops intercepting once the X total is larger, so a horizontally scrolling
 * child keeps the touch stream.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view which checks touch coordinates and disables intercepting touch
 * events if user moves finger horizontal.
 */
public class FriendlyScrollView extends ScrollView {

    public FriendlyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FriendlyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendlyScrollView(Context context) {
        super(context);
    }

    /**
     * Per-gesture state: each ACTION_DOWN resets the totals and the start point.
     */
    private float lastX;
    private float lastY;
    private float totalDx;
    private float totalDy;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastX = ev.getX();
            lastY = ev.getY();
            totalDx = 0;
            totalDy = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            float newX = ev.getX();
            float newY = ev.getY();
            float dx = Math.abs(newX - lastX);
            float dy = Math.abs(newY - lastY);
            totalDx += dx;
            totalDy += dy;
            lastX = newX;
            lastY = newY;
            // Example: moves of (dx 5, dy 2) and then (dx 4, dy 6) give totals 9 and 8, so the
            // gesture counts as horizontal. A tie goes to the scroll view.
            if (totalDx > totalDy) {
                return false; // Don't let scroll view intercept the event.
            }
        }

        // ACTION_DOWN, vertical moves and all other actions fall through, so normal vertical
        // scrolling still works.
        return super.onInterceptTouchEvent(ev);
    }
}
