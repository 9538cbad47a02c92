package com.pelsavio.mobileutilities.optimizer.ui.chart;

import java.util.Comparator;

/**
 * Orders chart entries by value, largest share first.
 */
public class ChartEntryComparator implements Comparator<ChartEntry> {
    @Override
    public int compare(ChartEntry lhs, ChartEntry rhs) {
        // Operands are swapped for descending order; Double.compare ranks NaN highest, so NaN
        // sorts first.
        return Double.compare(rhs.value, lhs.value);
    }
}
