/*
 * Draws a pie chart from a PieChartLayout as filled wedges on a skin-colored background, and maps
 * taps to slices. setData must run before drawing. It sets state to 1 and shifts every slice's
 * angles so that slice 0 is centered on the zero-degree axis. It then stores each slice's mid
 * angle in outerRadius and its end angle in innerRadius. On a tap release, angleOf turns the point
 * into a clockwise angle and findSliceIndex picks a slice. The rotation listener then gets the
 * tapped slice's drain type and the previous and new mid angles. setGeometry supplies the width,
 * height and padding that both drawing and hit testing rely on.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.pelsavio.mobileutilities.optimizer.powerhog.business.DrainType;
import com.pelsavio.mobileutilities.optimizer.ui.chart.ChartSlice;
import com.pelsavio.mobileutilities.optimizer.ui.chart.PieChartLayout;

import java.util.List;

public class PieChartView extends View {

    /**
     * This field is static, so the last selected mid angle is shared by every instance of the
     * view.
     */
    private static float selectedMidAngle = 0;

    // view geometry
    private int width, height, paddingLeft;
    private int paddingRight, paddingTop, paddingBottom;

    private Paint fillPaint = new Paint();
    private Paint strokePaint = new Paint();
    private Paint textPaint = new Paint();

    private PieChartLayout data;

    private int currentItem = 0;

    // 1 once data has been set and the chart can be drawn
    private int state = 0;

    private int skinColor;

    private DrainType currentDrainType = null;

    public DrainType getCurrentDrainTyep() {
        return currentDrainType;
    }

    // Listener for dispatching selection events.
    private ScanResultCallback rotateListener;

    public int getCurrentItem() {
        return currentItem;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public void setCurrentDrainTyep(DrainType currentDrainType) {
        this.currentDrainType = currentDrainType;
    }

    public void setSkinParams(int skinColor) {
        this.skinColor = skinColor;
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChartView(Context context) {
        super(context);
    }

    /**
     * Slice 0 is never tested, because the loop starts at 1. Slice 0 is the fallback when no later
     * slice's open range, from startAngle to innerRadius (the end angle stored by setData),
     * contains the tap angle.
     */
    private int findSliceIndex(Point p, List<ChartSlice> slices) {
        double curAngle = 0;
        curAngle = angleOf(p);

        for (int i = 1; i < slices.size(); i++) {
            ChartSlice s = slices.get(i);
            if (curAngle < s.innerRadius && curAngle > s.startAngle) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Returns the tap's angle in degrees, measured clockwise from the center's rightward axis the
     * way Canvas arcs are, with results in (0, 360]. The y offset is negated because screen y
     * grows downward. A point straight below center gives atan2 = -90 degrees, so 90 is returned.
     * A point above gives 90 degrees, so 360 - 90 = 270 is returned.
     */
    public double angleOf(Point p) {
        final double centerx = width / 2.0, centery = height / 2.0;
        double datax = p.x, datay = p.y;

        // calc the new new coordinate plate.
        double new_x = datax - centerx;
        double new_y = datay - centery;
        double rad = Math.atan2(-new_y, new_x);
        if (rad < 0)
            return Math.toDegrees(Math.abs(rad));
        else
            return Math.toDegrees(2 * Math.PI - rad);
    }

    public void setGeometry(int width, int height, int paddingLeft, int paddingRight, int paddingTop,
            int paddingBottom) {
        this.width = width;
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    /**
     * Treats taps within a 50 dp radius of the view center as hits on the inner circle. The view's
     * context must be an Activity, because of the cast below.
     */
    public boolean isInsideCircle(Point p) {
        double cx, cy, cr; // 圆心位置，点到圆心距离
        cx = width / 2.0;// 圆心位置
        cy = height / 2.0;
        double px, py;// 点所在位置
        px = p.x;
        py = p.y;
        cr = Math.sqrt(Math.pow((cx - px), 2) + Math.pow((cy - py), 2)); // 计算点到圆心距离

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Converts 50 dp to pixels with rounding. At density 2.0 this is (int) 100.5 = 100 px.
        int radius = (int) (50 * dm.density + 0.5f);
        if (cr <= radius) {
            // inside the innter circle.
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (state == 1) {

            canvas.drawColor(skinColor);
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);
            // translucent red
            fillPaint.setColor(0x88FF0000);
            fillPaint.setStrokeWidth(0.5f);
            // Sets the alpha of the color above to fully opaque. Each slice's colorIndex then
            // replaces the color inside the loop.
            fillPaint.setAlpha(255);

            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            // black stroke color.
            strokePaint.setColor(0xFF000000);
            strokePaint.setStrokeWidth(0.5f);
            textPaint.setColor(0xFF000000);
            textPaint.setTextAlign(Paint.Align.CENTER);

            // The bounds are recomputed on each draw from the current size minus padding.
            data.layout(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);

            RectF rect = data.getBounds();
            List<ChartSlice> slices = data.getSlices();

            for (int i = 0; i < slices.size(); i++) {
                ChartSlice s = slices.get(i);
                fillPaint.setColor(s.colorIndex);
                // Slices with a zero or negative sweep are skipped. useCenter true draws closed
                // wedges rather than open arcs.
                if (s.sweepAngle > 0)
                    canvas.drawArc(rect, s.startAngle, s.sweepAngle, true, fillPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            case MotionEvent.ACTION_UP:
                Point p = new Point((int) ev.getX(), (int) ev.getY());
                if (data != null) {
                    // On an empty list, findSliceIndex returns 0 without indexing anything, and
                    // the size check below keeps get(0) from running.
                    int itemIndex = findSliceIndex(p, data.getSlices());

                    if (data.getSlices().size() != 0) {
                        // touches inside the inner circle are ignored
                        if (!isInsideCircle(p)) {
                            ChartSlice s = data.getSlices().get(itemIndex);
                            selectedMidAngle = s.outerRadius;

                            if (rotateListener != null) {
                                // currentItem still points at the previously selected slice here,
                                // so the listener gets the old mid angle first and the new one
                                // second. currentItem is updated only afterwards.
                                rotateListener.onAppResult(s.drainType,
                                        data.getSlices().get(currentItem).outerRadius, selectedMidAngle);
                            }
                            currentItem = itemIndex;
                        }
                    }
                }
                break;
        }
        // Every touch event is consumed and triggers a redraw, not only releases.
        invalidate();
        return true;
    }

    public void setData(PieChartLayout data) {
        this.data = data;
        currentItem = 0;
        state = 1;

        // calc start angle
        float startAngle = 0;

        // the start angle of the first sector is choosed to make it symetrical.
        List<ChartSlice> slices = data.getSlices();
        if (slices.size() != 0)
            startAngle = -(slices.get(0).sweepAngle) / 2;

        for (int i = 0; i < slices.size(); i++) {
            // set start angle of current sector
            slices.get(i).startAngle = startAngle + slices.get(i).startAngle;

            // store the mid angle and the end angle of the slice
            slices.get(i).outerRadius = slices.get(i).startAngle + slices.get(i).sweepAngle / 2;
            slices.get(i).innerRadius = slices.get(i).startAngle + slices.get(i).sweepAngle;
        }
    }

    public void setPieRotateChangeListener(ScanResultCallback listener) {
        this.rotateListener = listener;
    }
}
