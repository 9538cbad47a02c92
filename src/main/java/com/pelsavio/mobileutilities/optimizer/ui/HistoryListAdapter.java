/*
 * Cursor adapter that lists history records for the activity's current filter. newView inflates a
 * row and keeps its text views in a holder set as the row tag. bindView reads the cursor row into
 * a record through the activity's history converter and fills those views. reload swaps in a fresh
 * cursor for the stored filter.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.history.HistoryRecord;
import com.pelsavio.mobileutilities.optimizer.mode.PhoneOnlyResources;
import com.pelsavio.mobileutilities.optimizer.task.OptimizeRecord;

import java.util.Date;

public class HistoryListAdapter extends CursorAdapter {

	final HistoryActivity activity;

	private LayoutInflater inflater;
	/**
	 * This field holds the last holder created or read and is overwritten for every row, so each
	 * row's own views always come from its tag.
	 */
	private HistoryItemViewHolder holder;
	private Context context = null;

	public HistoryListAdapter(HistoryActivity activity, Context context, Cursor c) {
		super(context, c);
		this.activity = activity;
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void reload() {
		// The converter is called with a type one lower than the stored filter index; for example,
		// index 1 queries type 0.
		int filterType = activity.filterType - 1;
		// Records of that type are deleted through the converter before the fresh cursor is
		// queried.
		activity.historyConverter.deleteByType(filterType);
		// changeCursor swaps in the new query result and closes the previous cursor.
		changeCursor(activity.historyConverter.getHistoryByType(filterType));
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		holder = (HistoryItemViewHolder) view.getTag();
		HistoryRecord historyRecord = activity.historyConverter.readRecord(cursor);
		// When the converter returns null for a row, binding is skipped entirely.
		if (historyRecord != null) {
			String name = null;
			String content = null;
			Resources res = activity.getResources();
			if (historyRecord instanceof OptimizeRecord) {
				// Type 0 uses the optimize label. Every other type uses the label string id
				// supplied by PhoneOnlyResources.
				name = historyRecord.getType() == 0 ? res.getString(R.string.optimize_history_type_optimize) : res
						.getString(PhoneOnlyResources.getInstance(activity.getApplicationContext()).getHistoryTypeString());
				int totalMemory = ((OptimizeRecord) historyRecord).getCode();

				int toResId = R.string.optimize_history_content_pattern;
				// The record's code is placed into the content pattern, which the next steps
				// render as HTML.
				content = String.format(res.getString(toResId), totalMemory);
			}
			holder.nameView.setText(name);

			holder.contentView.setText(Html.fromHtml(content));

			// Date and time follow the device's date and time format settings, and both come from
			// the same record timestamp in milliseconds.
			holder.dateView.setText(DateFormat.getDateFormat(activity.getApplicationContext())
					.format(new Date(historyRecord.getTime())).toString());
			holder.timeView.setText(DateFormat.getTimeFormat(activity.getApplicationContext())
					.format(new Date(historyRecord.getTime())).toString());
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The row is inflated without a parent, so it is not attached here; the list view adds it.
		View row = inflater.inflate(R.layout.optimize_history_item, null);
		holder = new HistoryItemViewHolder();
		holder.nameView = (TextView) row.findViewById(R.id.oh_item_name);
		holder.contentView = (TextView) row.findViewById(R.id.oh_item_content);
		holder.dateView = (TextView) row.findViewById(R.id.oh_item_date);
		holder.timeView = (TextView) row.findViewById(R.id.oh_item_time);
		// Storing the holder in the tag lets bindView reuse recycled rows without looking the
		// views up again.
		row.setTag(holder);
		return row;
	}

}
