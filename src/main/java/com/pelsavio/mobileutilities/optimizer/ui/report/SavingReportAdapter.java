/*
 * Feeds the report gallery one row per SavingReportItem, reading the list it was given rather than
 * a copy. Rows are recycled through an ItemViewHolder stored as the view's tag.
 */
package com.pelsavio.mobileutilities.optimizer.ui.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.R;

import java.util.List;

public class SavingReportAdapter extends BaseAdapter {

	private Context context;
	private List items;

	public SavingReportAdapter(Context _context, List reportItems) {
		context = _context;
		items = reportItems;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		SavingReportItem reportItem = (SavingReportItem) getItem(position);
		if (reportItem == null) {
			return null;
		}

		ItemViewHolder itemViewHolder;
		// Inflates and caches the child views only when no recycled view is offered; otherwise the
		// holder comes back from the tag.
		if (null == view) {
			LayoutInflater inflater = (LayoutInflater) LayoutInflater
					.from(context);
			view = inflater.inflate(R.layout.saving_report_item, null);
			itemViewHolder = new ItemViewHolder();
			itemViewHolder.circleIcon = (ImageView) view
					.findViewById(R.id.iv_circle_nav_report);
			itemViewHolder.lineIcon = (ImageView) view
					.findViewById(R.id.iv_line_nav_report);
			itemViewHolder.dateText = (TextView) view
					.findViewById(R.id.tv_report_item_date);

			view.setTag(itemViewHolder);
			
		} else {
			itemViewHolder = (ItemViewHolder) view.getTag();
		}

		// Both branches set visibility and text size, because a recycled row keeps whatever the
		// last item left: headers hide both icons at size 20, and other rows show them at size 12.
		if (((SavingReportItem) items.get(position)).isHeader()) {
			itemViewHolder.circleIcon.setVisibility(View.GONE);
			itemViewHolder.lineIcon.setVisibility(View.GONE);
			itemViewHolder.dateText.setTextSize(20);
		} else {
			itemViewHolder.circleIcon.setVisibility(View.VISIBLE);
			itemViewHolder.lineIcon.setVisibility(View.VISIBLE);
			itemViewHolder.dateText.setTextSize(12);
			// The overall entry gets the yellow circle, and every other period resets to the
			// normal circle, undoing any recycled state.
			if(((SavingReportItem) items.get(position)).getPeriod() == TimeRange.Total){
				itemViewHolder.circleIcon
				.setImageResource(R.drawable.img_circle_yellow_nav_report);
			}
			else{
				itemViewHolder.circleIcon
				.setImageResource(R.drawable.img_circle_nav_report);
			}
		}

		itemViewHolder.dateText.setText(((SavingReportItem) items.get(position))
				.getLabel());
		return view;
	}
}
