/*
 * Draws the indicator from count and scalePercent, which setFlowBounds receives; onMeasure sizes
 * the view from count and radius, and onDraw centres the row in the width it gets. onItemClick
 * moves the filled circle to a whole page and starts or resets the fade task.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

/**
 * Row of circles under a ViewFlow: one outline per page and a filled circle that follows the
 * scroll. With fadeOutTime above zero it fades out that many milliseconds after the last switch
 * (WaitThenFadeOutTask).
 */
public class CircleFlowIndicator extends View implements ViewFlowCallback {
    int fadeOutTime = 0;
    Animation animation;
    /**
     * When the fade ends the view is set GONE; onItemClick makes it visible again.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation a) {
        }

        @Override
        public void onAnimationEnd(Animation a) {
            setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation a) {
        }
    };

    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private int count;
    private int scalePercent;
    private ViewFlow viewFlow;
    private WaitThenFadeOutTask timer;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A radius of 4 dp converted to pixels with the screen density.
        radius = 4 * context.getResources().getDisplayMetrics().density;
        inactivePaint.setStyle(Paint.Style.STROKE);
        inactivePaint.setColor(0xFF888888);
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(0xFF33B5E5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each circle takes four radii of width, a diameter plus a diameter of gap; e.g. 5 pages
        // at radius 8 px need 160 px plus padding.
        int w = (int) (count * radius * 4 + getPaddingLeft() + getPaddingRight());
        int h = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float spacing = radius * 4;
        // left is the centre of the first circle, half a spacing in from the centred row; e.g.
        // width 200, 5 circles, spacing 32 give 20 + 16 = 36.
        float left = (getWidth() - count * spacing) / 2 + radius * 2;
        float y = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, y, radius, inactivePaint);
        }
        // scalePercent is in hundredths of a page, so 250 puts the filled circle halfway between
        // the third and fourth outlines.
        canvas.drawCircle(left + spacing * scalePercent / 100f, y, radius, activePaint);
    }

    @Override
    public void setFlowBounds(int count, int width, int height, int scalePercent) {
        // Only a new page count changes the measured width, so layout is requested only then;
        // other updates just redraw.
        boolean countChanged = this.count != count;
        this.count = count;
        this.scalePercent = scalePercent;
        if (countChanged) {
            requestLayout();
        }
        invalidate();
    }

    @Override
    public void setViewFlow(ViewFlow viewFlow) {
        this.viewFlow = viewFlow;
        invalidate();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Jumps to a whole page: position 2 gives 200, the third circle.
        scalePercent = position * 100;
        if (fadeOutTime > 0) {
            setVisibility(View.VISIBLE);
            // A new task starts when none exists or the last has stopped; otherwise the running
            // task's wait starts over.
            if (timer == null || !timer.running) {
                timer = new WaitThenFadeOutTask(this);
                timer.execute();
            } else {
                timer.reset();
            }
        }
        invalidate();
    }
}
