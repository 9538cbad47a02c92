/*
 * Lists the report page categories that ReportPagerAdapter switches on when filling a page.
 */
package com.pelsavio.mobileutilities.optimizer.ui.report;

public enum ReportType {
    WiFi, Call, Music, Premium;
}
