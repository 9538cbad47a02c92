package com.pelsavio.mobileutilities.optimizer.ui.chart;

import com.pelsavio.mobileutilities.optimizer.powerhog.business.DrainType;

/**
 * One legend entry of the power-usage pie: the share of one drain type.
 */
public class ChartEntry {
    public int count;
    /**
     * Any scale; PieChartLayout divides by the sum of all values.
     */
    public double value;
    public String label;
    public DrainType drainType;
    /** The colour (ARGB) the slice is drawn with. */
    public int colorIndex;

    public ChartEntry() {
    }
}
