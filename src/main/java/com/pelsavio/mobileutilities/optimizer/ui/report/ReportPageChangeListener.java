/*
 * Keeps the report activity's page dots in step with the pager: only page selection is handled, by
 * passing the new index to the activity, and scroll callbacks are ignored.
 */
package com.pelsavio.mobileutilities.optimizer.ui.report;

import android.support.v4.view.ViewPager;

public class ReportPageChangeListener implements ViewPager.OnPageChangeListener {
    final SavingReportActivity activity;

    public ReportPageChangeListener(SavingReportActivity activity0) {
        activity = activity0;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.highlightDot(position);
    }
}
