/*
 * A variant of ArcsView whose arc grows clockwise from the top as progress rises, with a stroke
 * colour that switches at fixed thresholds.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class ArcsViewBg extends ArcsView {

    public ArcsViewBg(Context context) {
        super(context);
        // Replaces the paint that the super constructor built with one in this class's own colour.
        this.initPaint(context, Color.parseColor("#2a8100"));
    }

    public ArcsViewBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaint(context, Color.parseColor("#2a8100"));
    }

    @Override
    public void setProgress(int i) {
        float degree = i * 360 / 100;

        startAngle = -90f;
        sweepAngle = degree;

        // There are three bands: 60 and above, 20 to 59, and below 20. For example, i = 45 sweeps
        // 162 degrees in the middle colour.
        if (i >= 60)
            paint.setColor(Color.parseColor("#2a8100"));
        else if (i >= 20)
            paint.setColor(Color.parseColor("#a46700"));
        else
            paint.setColor(Color.parseColor("#910000"));

        postInvalidate();
    }
}
