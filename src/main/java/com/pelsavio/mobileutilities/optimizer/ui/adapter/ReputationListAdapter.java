/*
 * Adapts a list of reputation records for a list view. Each row is one TextView reading "app name
 * - rank label", and the rank decides both the label resource and the text colour through
 * ReputationResources. The list is used by reference, and item ids are simply positions.
 */
package com.pelsavio.mobileutilities.optimizer.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsRecordItem;
import com.pelsavio.mobileutilities.optimizer.ui.util.ReputationResources;

import java.util.List;

/**
 * One row per app-reputation record: the app's name, coloured by its battery rank, and the rank.
 */
public class ReputationListAdapter extends BaseAdapter {
    private final List<MarsRecordItem> records;
    private final Context context;

    public ReputationListAdapter(List<MarsRecordItem> records, Context context) {
        this.records = records;
        this.context = context;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; any other view is replaced with a
        // new one.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        MarsRecordItem item = records.get(position);
        // Padding is given in raw pixels, not density-independent units.
        row.setPadding(12, 12, 12, 12);
        row.setText(item.getAppName() + " - "
                + context.getString(ReputationResources.getReputationLabelRes(item.getRank())));
        row.setTextColor(ReputationResources.getReputationColor(context, item.getRank()));
        return row;
    }
}
