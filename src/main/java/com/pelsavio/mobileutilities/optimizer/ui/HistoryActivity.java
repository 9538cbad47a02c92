/*
 * Lists optimization history from a cursor-backed HistoryListAdapter, above which sits an alert
 * card that summarises the last risky-app scan from MarsScanManager. filterType is read from
 * AppPreferences. Every filter method subtracts one from it: filterType 0 shows the card and the
 * list, 3 shows the card only, and 1 or 2 show the list only with that query flag. onResume
 * reapplies the filter each time. The options menu opens a filter dialog (1000) and a
 * clear-confirmation dialog (1001), whose actions run through HistoryDialogHandler and
 * HistoryDialogConfirmListener.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.history.HistoryManager;
import com.pelsavio.mobileutilities.optimizer.history.HistoryRecord;
import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsScanManager;
import com.pelsavio.mobileutilities.optimizer.mode.PhoneOnlyResources;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.task.OptimizeRecord;

import java.io.Serializable;
import java.util.Date;

public class HistoryActivity extends ListActivity {
    /**
     * Also the checked index in the filter dialog's list, where 0 means all history.
     */
    volatile int filterType;
    HistoryListAdapter adapter = null;
    /**
     * Turns the adapter's cursor rows into HistoryRecord objects for the details screen.
     */
    HistoryManager historyConverter;
    private TextView othersHistoryView;
    /**
     * Set only by getEmptyMessage: true after the empty message for filter 0 is built. It hides
     * the whole menu group in onPrepareOptionsMenu.
     */
    private boolean filterIsAll = false;
    private ListView listView;
    private RelativeLayout alertLayout;
    private TextView emptyView;
    private TextView alertTitleView;
    private TextView alertDescView;
    private TextView alertDateView;
    private TextView alertTimeView;

    private void bindViews() {
        emptyView = (TextView) findViewById(R.id.empty_no_any_history);
        alertTitleView = (TextView) findViewById(R.id.power_hog_alert_history_title);
        alertLayout = (RelativeLayout) findViewById(R.id.rl_power_hog_alert_history);
        alertDescView = (TextView) findViewById(R.id.power_hog_alert_history_desc);
        alertDateView = (TextView) findViewById(R.id.power_hog_alert_history_date);
        alertTimeView = (TextView) findViewById(R.id.power_hog_alert_history_time);
        othersHistoryView = (TextView) findViewById(R.id.others_history_textview);
        // The card opens the alert list through OpenMarsAlertListListener. updateAlertCard
        // disables it when there are no results.
        alertLayout.setOnClickListener(new OpenMarsAlertListListener(this));
    }

    /**
     * Example: filter 0 gives flag -1, so the card and list show and the query string is "-1".
     * Filter 2 gives flag 1, so the list shows alone with query "1". Only the card-only branch
     * updates the empty state here.
     */
    final void applyFilter(int filter) {
        int flag = filter - 1;
        // 2 shows only the alert card, negative values show the card and the list
        if (2 == flag) {
            updateAlertCard();
            listView.setVisibility(View.GONE);
            updateEmptyState();
        } else if (flag < 0) {
            updateAlertCard();
            listView.setVisibility(View.VISIBLE);
            adapter.runQueryOnBackgroundThread(String.valueOf(flag));
        } else {
            alertLayout.setVisibility(View.GONE);
            alertTitleView.setVisibility(View.GONE);
            othersHistoryView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.runQueryOnBackgroundThread(String.valueOf(flag));
        }
    }

    /**
     * When not empty, only the empty view is hidden; the other views keep the visibility
     * applyFilter gave them.
     */
    private void showEmptyView(boolean isEmpty, int filterType) {
        if (isEmpty) {
            alertTitleView.setVisibility(View.GONE);
            othersHistoryView.setVisibility(View.GONE);
            alertLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            final String emptyText = getEmptyMessage(filterType);
            emptyView.setText(emptyText);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Filter 0 uses the phone-specific empty string and sets filterIsAll. Filters 1 to 3 put their
     * filter's name into the shared format and clear filterIsAll.
     */
    private String getEmptyMessage(int filterType) {
        String emptyText = null;
        filterIsAll = false;
        if (filterType == 0) {
            emptyText = getString(PhoneOnlyResources.getInstance(getApplicationContext())
                    .getEmptyHistoryString());
            filterIsAll = true;
        } else {
            String filterMsg = getString(R.string.history_empty_filter_format);
            String filterName = null;
            switch (filterType) {
            case 1: {
                filterName = getString(R.string.filter_optimization_history);
                break;
            }
            case 2: {
                filterName = getString(PhoneOnlyResources.getInstance(getApplicationContext())
                        .getJustAPhoneHistoryString());
                break;
            }
            case 3: {
                filterName = getString(R.string.filter_mars_warning_history);
                break;
            }
            }
            emptyText = String.format(filterMsg, filterName);
        }
        return emptyText;
    }

    /**
     * The value from getStoredTime is used as a count of risky apps. Zero or less hides the
     * details and disables the card. Exactly 1 uses the single-result text, and anything larger
     * uses the multi-result text with the count.
     */
    private void updateAlertCard() {
        alertLayout.setVisibility(View.VISIBLE);
        alertTitleView.setVisibility(View.VISIBLE);
        othersHistoryView.setVisibility(View.VISIBLE);
        long riskyApps = MarsScanManager.getStoredTime(getApplicationContext());
        if (0 >= riskyApps) {
            alertDescView.setVisibility(View.GONE);
            alertDateView.setVisibility(View.GONE);
            alertTimeView.setVisibility(View.GONE);
            alertLayout.setEnabled(false);
        } else {
            String desc;
            if (riskyApps > 1) {
                desc = String.format(getString(R.string.notification_mars_reputation_multi_result), riskyApps);
            } else {
                desc = String.format(getString(R.string.notification_mars_reputation_single_result), riskyApps);
            }
            alertDescView.setText(desc);
            // Date and time come from the last scan time and use the device's locale formats.
            long alertTime = MarsScanManager.getLastScanTime(getApplicationContext());
            String date = DateFormat.getDateFormat(
                    getApplicationContext()).format(new Date(alertTime))
                    .toString();
            String time = DateFormat.getTimeFormat(
                    getApplicationContext()).format(new Date(alertTime))
                    .toString();
            alertDateView.setText(date);
            alertTimeView.setText(time);
            alertLayout.setEnabled(true);
        }
    }

    /**
     * Uses the same minus-one mapping as applyFilter. Example: filterType 0 with no list rows but
     * 3 stored results is not empty, so the card stays visible.
     */
    final void updateEmptyState() {
        int position = filterType - 1;
        boolean isEmpty;
        if (position == 2) {
            // The long count is narrowed to int before the zero test.
            int riskyAppsCount = (int) MarsScanManager.getStoredTime(getApplicationContext());
            isEmpty = 0 == riskyAppsCount;
        } else if (position < 0) {
            int riskAppsCount = (int) MarsScanManager.getStoredTime(getApplicationContext());
            isEmpty = (0 == adapter.getCount()) && (0 == riskAppsCount);
        } else {
            isEmpty = 0 == adapter.getCount();
        }
        showEmptyView(isEmpty, filterType);
    }

    /**
     * Clears to match what the active filter shows: card only clears the stored scan results, all
     * clears both, and list filters only reload the adapter. The empty state is then recomputed.
     */
    final void clearHistory() {
        int flag = filterType - 1;
        if (2 == flag) {
            MarsScanManager.clearStore(getApplicationContext());
        } else if (flag < 0) {
            adapter.reload();
            MarsScanManager.clearStore(getApplicationContext());
        } else {
            adapter.reload();
        }
        updateEmptyState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.lockOrientation(this);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.optimize_history);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.custom_title_consumer);
        TitleBar.setTitleBar(this, R.string.title_optimize_history,
                TitleBarMode.OTHER);
        historyConverter = new HistoryManager(this);
        // Restores the last chosen filter before onResume applies it.
        filterType = AppPreferences.getHistoryFilterIndex();
        // Starts with no cursor. The filter query provider is set before onResume first calls
        // applyFilter, which needs it.
        adapter = new HistoryListAdapter(this, this, null);
        adapter.setFilterQueryProvider(new HistoryFilterQueryProvider(this));
        listView = this.getListView();
        listView.setAdapter(adapter);
        listView.setScrollingCacheEnabled(false);
        listView.setVerticalFadingEdgeEnabled(false);
        bindViews();
    }

    /**
     * Managed dialogs are built once per id and reused by showDialog. The filter dialog's checked
     * item is therefore filterType at first creation.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 1000: {
            HistoryDialogHandler dialogHandler = new HistoryDialogHandler(this);
            dialog = new AlertDialog.Builder(HistoryActivity.this)
                    .setTitle(R.string.filter_history)
                    .setSingleChoiceItems(PhoneOnlyResources.getInstance(
                            getApplicationContext())
                            .getFilterHistoryArray(), filterType,
                            dialogHandler.selectionListener)
                    .setNeutralButton(R.string.ok, dialogHandler.okListener)
                    .setNegativeButton(R.string.cancel,
                            dialogHandler.cancelListener).create();
            break;
        }
        case 1001: {
            dialog = new AlertDialog.Builder(HistoryActivity.this)
                    .setTitle(R.string.clear_history)
                    .setMessage(R.string.clear_history_message)
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok,
                            new HistoryDialogConfirmListener(this))
                    .setNegativeButton(R.string.cancel,
                            null).create();
            break;
        }
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 3 and 2 match the cases in onOptionsItemSelected. Both items are in group 0,
        // which onPrepareOptionsMenu toggles.
        menu.add(0, 3, 0,
                getResources().getString(R.string.filter_history))
                .setIcon(R.drawable.optimizer_menu_icon_filter);
        menu.add(0, 2, 1,
                getResources().getString(R.string.clear_history)).setIcon(
                R.drawable.ico_delete_all);
        return true;
    }

    @Override
    public void onDestroy() {
        // Closes the adapter's current cursor, if any, before the activity goes away.
        Cursor cursor = adapter.getCursor();
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if (null != adapter) {
            // Reads the row at the clicked position. Every record must be an OptimizeRecord that
            // is also Serializable, or the casts throw ClassCastException.
            HistoryRecord record = historyConverter
                    .readRecord((Cursor) adapter.getItem(position));
            Intent intent = new Intent(HistoryActivity.this,
                    HistoryDetailsActivity.class);
            Bundle bundle = new Bundle();
            OptimizeRecord ohitem = (OptimizeRecord) record;
            ohitem.getFlags().log();
            bundle.putSerializable("ohitem", (Serializable) record);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handledMessage = true;
        switch (item.getItemId()) {
        case 3:
            showDialog(1000);
            break;
        case 2:
            showDialog(1001);
            break;
        default:
            handledMessage = false;
            break;
        }
        return handledMessage;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.setGroupVisible(0, !filterIsAll);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so changes made elsewhere (for example on the
        // details screen) show up.
        applyFilter(this.filterType);
    }
}
