/*
 * Pairs a report category with a saved-time value shown by one report page.
 */
package com.pelsavio.mobileutilities.optimizer.ui.report;

public class ReportItem {
    ReportType type;
    long time;

    public ReportItem(ReportType reportType, long time) {
        this.type = reportType;
        this.time = time;
    }

}
