/*
 * Orders BatterySipperExtend items by their getPower value, highest first, for sorting calls that
 * take a raw Comparator.
 */
package com.pelsavio.mobileutilities.common.util;

import com.pelsavio.mobileutilities.optimizer.powerhog.business.BatterySipperExtend;

import java.util.Comparator;

public class PowerUsageComparator implements Comparator {
    /**
     * Compare the cost of two apps. Sort items by decreasing consumption.
     */
    public int compareConsumption(BatterySipperExtend b1, BatterySipperExtend b2) {
        double d1 = b1.getPower();
        double d2 = b2.getPower();
        // The arguments are swapped to reverse the order. With b1 at 5.0 and b2 at 2.0, this
        // compares 2.0 to 5.0 and returns -1, so b1 sorts first.
        return Double.valueOf(d2).compareTo(Double.valueOf(d1));
    }

    @Override
    public int compare(Object o1, Object o2) {
        // As a raw Comparator, it throws ClassCastException here for any element that is not a
        // BatterySipperExtend.
        BatterySipperExtend bs1 = (BatterySipperExtend) o1;
        BatterySipperExtend bs2 = (BatterySipperExtend) o2;
        return compareConsumption(bs1, bs2);
    }
}
