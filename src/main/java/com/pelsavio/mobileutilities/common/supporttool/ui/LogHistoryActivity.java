/*
 * Shows stored log history entries in a list, each row bound by LogHistoryCursorAdapter from a
 * cursor that the adapter fetches when it is built. onCreate sets up the custom title bar and the
 * empty view, then attaches the adapter. onResume requeries that cursor so entries added while the
 * screen was hidden appear, and onDestroy closes it. The adapter reads this activity's
 * historyAdapter field back to notify the list.
 */
package com.pelsavio.mobileutilities.common.supporttool.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.au.LogTagUtil;
import com.pelsavio.mobileutilities.optimizer.ui.TitleBar;
import com.pelsavio.mobileutilities.optimizer.ui.TitleBarMode;

public class LogHistoryActivity extends ListActivity {
    /**
     * Package-visible so the adapter's bindView logs under the same tag.
     */
    static final String LOG_TAG = LogTagUtil.buildLogTag(LogHistoryActivity.class);
    /**
     * Assigned in onCreate; onCreateOptionsMenu and onResume use it without a null check, so they
     * rely on onCreate having run first.
     */
    LogHistoryCursorAdapter historyAdapter = null;

    @Override
    public void onCreate(final Bundle aBundle) {
        Log.d(LOG_TAG,"onCreate()");
        super.onCreate(aBundle);
        // requestWindowFeature must come before setContentView; the custom title layout can only
        // be installed with setFeatureInt after the content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.logcollector_history);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_consumer);
        TitleBar.setTitleBar(this, R.string.preference_diagnostic_log_history,TitleBarMode.OTHER);
        // The list shows the view with id empty whenever the adapter has no rows.
        getListView().setEmptyView(findViewById(R.id.empty));
        // The activity is passed twice: once as the owner the adapter calls back into, and once as
        // the Context used for inflating rows.
        historyAdapter = new LogHistoryCursorAdapter(LogHistoryActivity.this, LogHistoryActivity.this,
                R.layout.logcollector_history_item);
        setListAdapter(historyAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu aMenu) {
        boolean result = true;
        if (historyAdapter.getCount() > 0) {
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // The adapter owns the cursor. Each link is checked so that close is never called on a
        // null or already closed cursor.
        if ((historyAdapter != null) && ((historyAdapter.getCursor() != null) && (!historyAdapter.getCursor().isClosed()))) {
            historyAdapter.getCursor().close();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem aItem) {
        return super.onOptionsItemSelected(aItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu aMenu) {
        return super.onPrepareOptionsMenu(aMenu);
    }

    @Override
    public void onResume() {
        Log.d(LOG_TAG,"onResume()");
        super.onResume();
        // requeryCursor also notifies the adapter, so the list redraws with fresh rows.
        historyAdapter.requeryCursor();
    }
}
