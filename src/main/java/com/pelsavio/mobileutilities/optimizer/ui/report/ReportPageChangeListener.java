package com.pelsavio.mobileutilities.optimizer.ui.report;

import android.support.v4.view.aj;

/**
 * Only page selection matters here; it moves the highlighted dot to match the current page.
 */
public class ReportPageChangeListener implements aj {
    final SavingReportActivity activity;

    public ReportPageChangeListener(SavingReportActivity activity0) {
        activity = activity0;
    }

    @Override
    public void b(int state) {
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void a(int position) {
        activity.highlightDot(position);
    }
}
