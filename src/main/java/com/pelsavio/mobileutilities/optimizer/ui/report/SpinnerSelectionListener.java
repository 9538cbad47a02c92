/*
 * Reacts to a choice in the report period spinner. It marks the matching report row as the header,
 * refreshes the report list, and redraws the total saved time and the two battery icons from that
 * row's data. It reads and writes shared fields of SavingReportActivity, including
 * savedTimeMillis, so the activity's views and lists must exist before the spinner fires.
 */
package com.pelsavio.mobileutilities.optimizer.ui.report;

import android.view.View;
import android.widget.AdapterView;

import com.pelsavio.mobileutilities.optimizer.R;

import java.util.Map;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final SavingReportActivity activity;

    SpinnerSelectionListener(SavingReportActivity activity0) {
        activity = activity0;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // report list header selection
        for (int i = 0; i < activity.reportItems.size(); i++) {
            // Exactly one row, the one at the spinner position, becomes the header; spinner
            // positions and reportItems indices must line up.
            if (i == position) {
                activity.reportItems.get(i).setHeader(true);
            } else {
                activity.reportItems.get(i).setHeader(false);
            }
        }
        // The header flags were changed in place, so the list adapter must be told to redraw.
        activity.reportAdapter.notifyDataSetChanged();

        // update total saved time
        SavingReportItem reportItem = activity.reportItems.get(position);
        activity.savedTimeMillis = reportItem.getDurationMillis();
        Map<String, Integer> savedTime = SavingReportActivity.splitDuration(activity.savedTimeMillis);

        // update total saved time display
        int day = savedTime.get("day");
        int hour = savedTime.get("hour");
        int min = savedTime.get("minute");
        // Unit labels are plural only above one, so 0 and 1 both get the singular word.
        activity.dayTimeUnitText.setText((day > 1) ? activity.getString(R.string.plural_upper_day) : activity.getString(R.string.singular_upper_day));
        // Numbers under ten get a leading zero: 7 shows as 07, and 12 as 12.
        activity.dayTimeNumText.setText((day > 9) ? String.valueOf(day) : "0" + String.valueOf(day));
        activity.hourTimeUnitText.setText((hour > 1) ? activity.getString(R.string.plural_upper_hour) : activity.getString(R.string.singular_upper_hour));
        activity.hourTimeNumText.setText((hour > 9) ? String.valueOf(hour) : "0" + String.valueOf(hour));
        activity.minuteTimeUnitText.setText((min > 1) ? activity.getString(R.string.plural_upper_minute) : activity.getString(R.string.singular_upper_minute));
        activity.minuteTimeNumText.setText((min > 9) ? String.valueOf(min) : "0" + String.valueOf(min));

        // update icons display
        activity.withoutLongevityPowerIcon.startAnimation(
                activity.createExpandAnimation(activity.fractionOfPeriod(reportItem.getPeriod(), reportItem.getDurationMillis()))
        );
        // Both icons animate with the same fraction, one expanding and the other collapsing.
        activity.withLongevityPowerIcon.startAnimation(
                activity.createCollapseAnimation(activity.fractionOfPeriod(reportItem.getPeriod(), reportItem.getDurationMillis()))
        );
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
