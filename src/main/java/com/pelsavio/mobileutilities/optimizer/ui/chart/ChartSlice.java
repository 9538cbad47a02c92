package com.pelsavio.mobileutilities.optimizer.ui.chart;

import com.pelsavio.mobileutilities.optimizer.powerhog.business.DrainType;

/**
 * One slice of the pie, in degrees. PieChartView.setData stores the slice's end angle in
 * innerRadius and its mid angle in outerRadius.
 */
public class ChartSlice {
    public DrainType drainType;
    public int colorIndex;
    public float startAngle;
    /**
     * In degrees; each start angle is the sum of the earlier sweeps.
     */
    public float sweepAngle;
    public float innerRadius;
    public float outerRadius;
    /**
     * value and label are copied from the ChartEntry by PieChartLayout.
     */
    public double value;
    public String label;
}
