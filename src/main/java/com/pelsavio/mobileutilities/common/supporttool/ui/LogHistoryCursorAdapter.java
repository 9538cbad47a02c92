/*
 * Binds each log history row from a cursor over LogHistoryDao.queryLogs, showing a time formatted
 * from the logTime column and a token after a localized message. newView inflates a row and tags
 * it with a LogHistoryViewHolder holding its two TextViews, and bindView reads that holder back.
 * bindView therefore only works on views made by newView. The adapter keeps its own reference to
 * the cursor, which requeryCursor refreshes in place.
 */
package com.pelsavio.mobileutilities.common.supporttool.ui;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.pelsavio.mobileutilities.common.supporttool.logstore.LogHistoryDao;
import com.pelsavio.mobileutilities.common.util.TimeFormat;
import com.pelsavio.mobileutilities.optimizer.R;

import java.sql.Date;

class LogHistoryCursorAdapter extends SimpleCursorAdapter {
    final LogHistoryActivity activity;
    private Cursor cursor;

    public LogHistoryCursorAdapter(final LogHistoryActivity aAgentActivity, final Context aContext,
                                   final int aResource) {
        // The cursor is null and the from/to arrays are empty, so SimpleCursorAdapter maps no
        // columns itself; all binding happens in bindView.
        super(aContext, aResource, null, new String[] {}, new int[] {});
        activity = aAgentActivity;
        // The query runs on the calling thread while the activity is in onCreate.
        cursor = LogHistoryDao.getInstance(activity.getApplicationContext()).queryLogs();
        loadCursor();
    }

    public void loadCursor() {
        // changeCursor swaps in the cursor and closes any previous one the adapter held.
        changeCursor(cursor);
    }

    public void requeryCursor() {
        // A closed cursor is skipped, so after onDestroy this only sends a notification.
        if (cursor!=null && !cursor.isClosed()){
            cursor.requery();
        }
        // Reaches this adapter through the activity's field, which onCreate assigns once the
        // constructor returns.
        activity.historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindView(final View aView, final Context aContext, final Cursor aCursor) {
        LogHistoryViewHolder holder = (LogHistoryViewHolder)aView.getTag();
        // Both logTime and Token must be columns of the query. new Date(result) reads logTime as
        // milliseconds since the epoch.
        Long result = aCursor.getLong(aCursor.getColumnIndex("logTime"));
        String token = aCursor.getString(aCursor.getColumnIndex("Token"));
        Log.d(LogHistoryActivity.LOG_TAG,"log token is:"+token);
        // The token is appended straight after the resource text with no separator, e.g. message
        // "Token: " plus token "abc" gives "Token: abc".
        String message_token = activity.getString(R.string.log_history_token_message)+token;
        holder.tokenView.setText(message_token);
        holder.timeView.setText(TimeFormat.formatDate(aContext, new Date(result)));
    }

    @Override
    public View newView(final Context aContext, final Cursor aCursor, final ViewGroup aViewGroup) {
        // super.newView inflates the layout id given to the constructor.
        View v = super.newView(aContext, aCursor, aViewGroup);
        LogHistoryViewHolder holder = new LogHistoryViewHolder(activity);
        holder.timeView = (TextView)v.findViewById(R.id.tv_log_time);
        holder.tokenView = (TextView) v.findViewById(R.id.tv_log_token);
        v.setTag(holder);
        return v;
    }
}
