/*
 * Draws one stroked arc whose size comes from fixed per-density pixel tables, not from the view's
 * measured size. Static helpers turn the display's densityDpi into a diameter, a stroke width and
 * a ring-area width. onMeasure combines these with the smaller screen dimension to place the arc's
 * bounding oval, and onDraw strokes the span held in startAngle and sweepAngle. setProgress
 * rewrites those two angles and schedules a redraw, so a subclass changes what is drawn by
 * overriding it.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.pelsavio.mobileutilities.common.util.DebugFlags;

public class ArcsView extends View {
    private static final String TAG = ArcsView.class.getSimpleName();
    private Context context;
    /**
     * Cached smaller screen dimension in pixels; it stays zero until getScreenWidth first fills
     * it.
     */
    private int sScreenWidth;

    protected Paint paint = null;
    protected float startAngle = 0f;
    /**
     * With these defaults the view draws a full ring, from 0 degrees with a 360-degree sweep,
     * until setProgress is called.
     */
    protected float sweepAngle = 360f;
    private RectF arcBounds;

    public ArcsView(Context context) {
        super(context);
        // initPaint reads the stroke width through getContext(), which super has already set, so
        // it works before the context field below is assigned.
        this.initPaint(context, Color.parseColor("#FF222222"));
        this.context = context;
        arcBounds = new RectF();
    }

    public ArcsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaint(context, Color.parseColor("#FF222222"));
        this.context = context;
        arcBounds = new RectF();
    }

    /**
     * Maps densityDpi to a diameter in pixels by the upper bound of each bucket; for example 160
     * dpi gives 148, 240 dpi gives 250, and anything above 480 gives 500.
     */
    public static int getDiameter(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);

        int mPieSize = 0;

        if (metrics.densityDpi <= DisplayMetrics.DENSITY_LOW)
            mPieSize = 250 - 140; /* ldpi */
        else if (metrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM)
            mPieSize = 336 - 188; /* mdpi */
        else if (metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH)
            mPieSize = 250; /* hdpi */
        else if (metrics.densityDpi <= DisplayMetrics.DENSITY_XHIGH)
            mPieSize = 336;/* xhdpi */
        else if (metrics.densityDpi <= 480)
            mPieSize = 500;/* xxhdpi */
        else {
            if (DebugFlags.debugEnabled)
                Log.d(TAG, "getDiameter(), DPI is higher than xxhdpi, set diameter=250*2");
            mPieSize = 500;/* >xxhdpi*/
        }
        return mPieSize;
    }

    private void drawArc(Canvas canvas, RectF mArcBounds, boolean useCenter,
            Paint paintOval) {
        canvas.drawArc(mArcBounds, startAngle, sweepAngle, useCenter, paintOval);
    }

    /**
     * Stroke width in pixels for the density bucket, kept in step with getDiameter so the ring
     * scales evenly.
     */
    public static int getStrokeWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);

        int strokeWidth = 0;

        // Uses the same bucket bounds as getDiameter, so 240 dpi gives an 8-pixel stroke against a
        // 250-pixel diameter.
        if (metrics.densityDpi <= DisplayMetrics.DENSITY_LOW)
            strokeWidth = 3; /* ldpi */
        else if (metrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM)
            strokeWidth = 4; /* mdpi */
        else if (metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH)
            strokeWidth = 8; /* hdpi */
        else if (metrics.densityDpi <= DisplayMetrics.DENSITY_XHIGH)
            strokeWidth = 11; /* xhdpi */
        else if (metrics.densityDpi <= 480)
            strokeWidth = 15; /* xxhdpi */
        else {
            if (DebugFlags.debugEnabled)
                Log.d(TAG, "getStrokeWidth(), DPI is higher than xxhdpi, set strokeWidth=15");
            strokeWidth = 15;/* >xxhdpi*/
        }
        return strokeWidth;
    }

    /**
     * Width of the area the ring sits in, taken from the same buckets; getMargin is positive only
     * while this exceeds getDiameter, for example 320 against 250 at hdpi.
     */
    public static int getRingAreaWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);

        int width = 0;

        if (metrics.densityDpi <= DisplayMetrics.DENSITY_LOW)
            width = 250 - 107; /* ldpi */
        else if (metrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM)
            width = 336 - 148; /* mdpi */
        else if (metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH)
            width = 320; /* hdpi */
        else if (metrics.densityDpi <= DisplayMetrics.DENSITY_XHIGH)
            width = 428;/* xhdpi */
        else if (metrics.densityDpi <= 480)
            width = 640;/* xxhdpi */
        else {
            if (DebugFlags.debugEnabled)
                Log.d(TAG, "getWidth(), DPI is higher than xxhdpi, set width=640");
            width = 640;/* >xxhdpi*/
        }
        return width;
    }

    public static int getMargin(Context context) {
        // Half of the spare width around the ring, using integer division: at hdpi, (320 - 250) /
        // 2 = 35 pixels.
        return (getRingAreaWidth(context) - getDiameter(context)) / 2;
    }

    public void setProgress(int i) {
        // i * 360 / 100 is evaluated in int before it is widened to float, so i = 33 gives 118
        // degrees rather than 118.8.
        float degree = i * 360 / 100;

        // The arc starts where progress ends, measured from the top of the circle at -90 degrees,
        // and covers the rest of it: i = 33 gives start 28 and sweep 242, i = 0 draws the full
        // ring, and i = 100 draws nothing.
        startAngle = degree - 90f;
        sweepAngle = 360f - degree;

        // postInvalidate queues a redraw and may be called from a thread other than the UI thread.
        postInvalidate();
    }

    protected void initPaint(Context context, int color) {
        paint = new Paint();
        paint.setAntiAlias(true);
        // STROKE draws only the outline, so the result is a ring; its width follows the density
        // through getStrokeWidth.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getStrokeWidth(getContext()));
        paint.setColor(color);

        Log.i(TAG, "ArcsView!!!!!!!!!!!!!!!!!!!");
    }

    public int getScreenWidth() {
        // Computed once and then cached; taking the smaller of width and height gives the same
        // value in either orientation.
        if (sScreenWidth <= 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(metrics);

            sScreenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);

            if (DebugFlags.debugEnabled) {
                Log.d(TAG, "get size: W, H" + metrics.widthPixels + " " + metrics.heightPixels);
                Log.d(TAG, "get dpi: " + metrics.densityDpi);
            }
        }
        return sScreenWidth;
    }

    @Override protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        drawArc(canvas, arcBounds, false, paint);
    }

    /**
     * Computes the arc bounds after measuring. Overrides
     * {@link View#onMeasure(int, int)} method.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Centres the oval across the smaller screen dimension; the subtraction is int division
        // before widening, so a 480-pixel width at hdpi gives (480 - 250 - 8) / 2 = 111.
        float left = (getScreenWidth() - getDiameter(getContext()) - getStrokeWidth(getContext())) / 2;
        // Top is the margin raised by half a stroke; at hdpi this is 35 - 4 = 31.
        float top = getMargin(getContext()) - getStrokeWidth(getContext()) / 2;

        // The oval spans the diameter plus one stroke width on each axis, so at hdpi it runs from
        // (111, 31) to (369, 289); the size measured by super.onMeasure is left unchanged.
        arcBounds.set(left, top, left + getDiameter(getContext()) + getStrokeWidth(getContext()),
                top + getDiameter(getContext()) + getStrokeWidth(getContext()));
    }
}
