/*
 * Holds one gallery entry: its label, whether it draws as a header, its saved duration, and the
 * period that fractionOfPeriod divides by and the adapter uses to pick the circle icon.
 */
package com.pelsavio.mobileutilities.optimizer.ui.report;

class SavingReportItem {
	private String label;
	private boolean isHeader;
	private long durationMillis;
	private TimeRange period;

	public TimeRange getPeriod() {
		return period;
	}

	public void setDurationMillis(long durationMillis) {
		this.durationMillis = durationMillis;
	}
	
	public void setPeriod(TimeRange period) {
		this.period = period;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setHeader(boolean isHeader) {
		this.isHeader = isHeader;
	}

	public long getDurationMillis() {
		return durationMillis;
	}
	
	public String getLabel() {
		return label;
	}
	
	public boolean isHeader() {
		return isHeader;
	}
}
