package com.pelsavio.mobileutilities.optimizer.ui.chart;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns chart entries into pie slices: each sweep is 360 * value / sum of values and the start
 * angles add up from 0, in the order of the entries. layout() fits the pie's square bounds into
 * the given box, centred.
 */
public class PieChartLayout {
    private final List<ChartSlice> slices = new ArrayList<ChartSlice>();
    private final RectF bounds = new RectF();

    public PieChartLayout(List<ChartEntry> entries) {
        double total = 0;
        for (ChartEntry e : entries) {
            total += e.value;
        }
        float start = 0;
        for (ChartEntry e : entries) {
            ChartSlice s = new ChartSlice();
            s.drainType = e.drainType;
            s.colorIndex = e.colorIndex;
            s.value = e.value;
            s.label = e.label;
            s.startAngle = start;
            // A total of 0 (no entries or all zero) gives zero sweeps instead of dividing by zero.
            // Values 3 and 1 give 270 and 90 degrees, starting at 0 and 270.
            s.sweepAngle = total > 0 ? (float) (360.0 * e.value / total) : 0;
            start += s.sweepAngle;
            slices.add(s);
        }
    }

    public List<ChartSlice> getSlices() {
        return slices;
    }

    public void layout(int left, int top, int right, int bottom) {
        // The square's side is the shorter edge: box 0,0,400,300 gives size 300 and bounds
        // 50,0,350,300.
        float size = Math.min(right - left, bottom - top);
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        bounds.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
    }

    public RectF getBounds() {
        // The same RectF is returned each time and changes on every layout call.
        return bounds;
    }
}
