/*
 * Positive-button handler for the schedule dialog, installed by ScheduleDialogShowListener when
 * the dialog shows. It has the activity read the start time and update the end time, then rejects
 * a start equal to the end with a toast and the dialog left open; otherwise it stores both times,
 * refreshes the schedule tip and dismisses the dialog.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.optimizer.R;

class ScheduleSaveClickListener implements View.OnClickListener {

    final ScheduleDialogShowListener listener;

    ScheduleSaveClickListener(ScheduleDialogShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The comparison below reads the activity's start and end fields, so these two calls must
        // come first.
        listener.activity.readStartTime();
        listener.activity.updateEndTime();
        if (DebugFlags.debugEnabled) {
            Log.d(AdvancedJAFActivity.TAG,
                    "update Start/End schedule" + listener.activity.startHour + " " + listener.activity.endHour + " "
                            + listener.activity.startMinute + " " + listener.activity.endMinute + " ");
        }
        // Only an exact match of hour and minute is a conflict: 22:00 to 07:00 passes, 08:30 to
        // 08:30 is rejected.
        if (!(listener.activity.startHour == listener.activity.endHour
                && listener.activity.startMinute == listener.activity.endMinute)) {
            listener.activity.scheduleStart.setTime(listener.activity.startHour, listener.activity.startMinute);
            listener.activity.scheduleEnd.setTime(listener.activity.endHour, listener.activity.endMinute);
            listener.activity.scheduleTip.setText(listener.activity.getScheduleTip());
            // With the button's own click listener replaced, AlertDialog no longer closes on its
            // own, so the dismiss here is what closes it on success.
            listener.activity.scheduleDialog.dismiss();
        } else {
            Toast.makeText(listener.activity.getApplicationContext(),
                    listener.activity.context.getResources().getString(R.string.jaf_schedule_conflict_tip),
                    Toast.LENGTH_SHORT).show();

        }
    }
}
