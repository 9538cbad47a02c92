/*
 * Declares named time ranges as enum constants in two naming styles.
 */
package com.pelsavio.mobileutilities.optimizer.ui.report;

public enum TimeRange {
    today, yesterday, past_week, past_month, Day, Week, Month, Total;
}
