/*
 * Lists the stored reputation alert records from MarsScanManager, either as one flat list or
 * grouped into titled sections by rank, depending on the saved sort type. onResume reloads the
 * records each time. It finishes the activity when there are none, or when the sort type is
 * neither 0 nor 1. The options menu opens a sort dialog (id 1000) or a clear-history confirmation
 * (id 1001), whose listeners receive this activity. An intent flagged as coming from a
 * notification clears pending notifications, both at creation and when it is delivered to a
 * running instance.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsNotificationHelper;
import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsRecordItem;
import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsScanManager;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.ui.adapter.ReputationListAdapter;
import com.pelsavio.mobileutilities.optimizer.ui.adapter.ReputationTextHelper;
import com.pelsavio.mobileutilities.optimizer.ui.adapter.SectionedAdapter;

import java.util.ArrayList;

public class MarsAlertListActivity extends ListActivity {

    /**
     * Raw list of MarsRecordItem, replaced on each resume; after grouping it holds the same
     * records reordered to follow the section order.
     */
    ArrayList records = new ArrayList();

    int currentSortType = 0;

    /**
     * Captured once, when the activity object is constructed; currentSortType is the value
     * refreshed on each resume.
     */
    int initialSortType = AppPreferences.getMarsAlertSortType();

    ReputationListAdapter listAdapter;

    SectionedAdapter sectionAdapter;

    public static Intent createIntent(final Context context) {
        return createIntentFromNotification(context, false);
    }

    public static Intent createIntentFromNotification(final Context context, final boolean fromNotification) {
        Intent intent = new Intent(context, MarsAlertListActivity.class);
        intent.putExtra("mars_reputation_from_notification", fromNotification);
        // FLAG_ACTIVITY_SINGLE_TOP is OR'd into the existing flags, so an instance already on top
        // gets the intent through onNewIntent instead of a new instance being created.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    final void clearRecords() {
        MarsScanManager.clearStore(this.getApplicationContext());
    }

    private void handleIntent(final Intent intent) {
        // A missing extra counts as false, so pending notifications are cleared only for
        // notification launches.
        if (intent.getBooleanExtra("mars_reputation_from_notification", false)) {
            MarsNotificationHelper.clearPending();
        }
    }

    private ArrayList loadRecords() {
        return MarsScanManager.getRecords(this.getApplicationContext());
    }

    @SuppressWarnings("unchecked")
    private void groupAndShowRecords() {
        ArrayList<MarsRecordItem> mal = new ArrayList<MarsRecordItem>();
        ArrayList<MarsRecordItem> mal0 = new ArrayList<MarsRecordItem>();
        ArrayList<MarsRecordItem> mal1 = new ArrayList<MarsRecordItem>();
        ArrayList<MarsRecordItem> mal2 = new ArrayList<MarsRecordItem>();
        ArrayList<MarsRecordItem> mal45 = new ArrayList<MarsRecordItem>();

        String section;
        for (MarsRecordItem mar : (ArrayList<MarsRecordItem>) records) {
            switch (mar.getRank()) {
                case 2:
                    mal.add(mar);
                    break;
                case 1:
                    mal0.add(mar);
                    break;
                case 0:
                    mal1.add(mar);
                    break;
                case 3:
                    mal2.add(mar);
                    break;
                case 4:
                case 5:
                    mal45.add(mar);
                    break;
            }
        }
        // records is emptied and refilled in section order, so afterwards it follows the displayed
        // grouping rather than the load order.
        records.clear();
        if (mal.size() > 0) {
            ReputationListAdapter adapter = new ReputationListAdapter(mal, this);
            section = ReputationTextHelper.getReputationText(this.getApplicationContext(), 2);
            sectionAdapter.addSection(section, adapter);
            for (MarsRecordItem mar : mal) {
                records.add(mar);
            }
        }
        if (mal0.size() > 0) {
            ReputationListAdapter adapter = new ReputationListAdapter(mal0, this);
            section = ReputationTextHelper.getReputationText(this.getApplicationContext(), 1);
            sectionAdapter.addSection(section, adapter);
            for (MarsRecordItem mar : mal0) {
                records.add(mar);
            }
        }
        if (mal1.size() > 0) {
            ReputationListAdapter adapter = new ReputationListAdapter(mal1, this);
            section = ReputationTextHelper.getReputationText(this.getApplicationContext(), 0);
            sectionAdapter.addSection(section, adapter);
            for (MarsRecordItem mar : mal1) {
                records.add(mar);
            }
        }
        if (mal2.size() > 0) {
            ReputationListAdapter adapter = new ReputationListAdapter(mal2, this);
            section = ReputationTextHelper.getReputationText(this.getApplicationContext(), 3);
            sectionAdapter.addSection(section, adapter);
            for (MarsRecordItem mar : mal2) {
                records.add(mar);
            }
        }
        if (mal45.size() > 0) {
            ReputationListAdapter adapter = new ReputationListAdapter(mal45, this);
            section = ReputationTextHelper.getReputationText(this.getApplicationContext(), 4);
            sectionAdapter.addSection(section, adapter);
            for (MarsRecordItem mar : mal45) {
                records.add(mar);
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.lockOrientation(this);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.mars_alert_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_consumer);
        TitleBar.setTitleBar(MarsAlertListActivity.this, R.string.app_reputation_alert, TitleBarMode.OTHER);
        handleIntent(getIntent());
        getListView().setOnItemClickListener(new MarsAlertItemClickListener(this));

    }

    @Override
    protected Dialog onCreateDialog(final int tag) {
        AlertDialog dialog = null;
        switch (tag) {
            case 1000:
                // The single-choice list starts on the saved sort type.
                int whichItemSelected = AppPreferences.getMarsAlertSortType();
                dialog = new AlertDialog.Builder(this).setTitle(R.string.sort).setSingleChoiceItems(R.array.mars_alert_sort_type,
                        whichItemSelected, new MarsAlertSelectionListener(this)).
                        setPositiveButton(R.string.ok, new MarsAlertDeleteListener(MarsAlertListActivity.this)).
                        setNegativeButton(R.string.cancel, new MarsAlertDismissListener(MarsAlertListActivity.this)).create();
                break;
            case 1001:
                dialog = new AlertDialog.Builder(this).setTitle(R.string.clear_history)
                .setMessage(R.string.clear_history_message)
                .setPositiveButton(R.string.yes, new MarsAlertClearAllListener(MarsAlertListActivity.this))
                .setNegativeButton(R.string.cancel, new MarsAlertCancelListener(MarsAlertListActivity.this)).create();
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Item ids 3 (sort) and 2 (clear history) must match the cases in onOptionsItemSelected;
        // order values 0 and 1 put sort first.
        menu.add(0, 3, 0, this.getResources().getString(R.string.sort)).
                setIcon(R.drawable.longevity_mars_icon_sort);
        menu.add(0, 2, 1, this.getResources().getString(R.string.clear_alet_history)).
                setIcon(R.drawable.ico_delete_all);
        return true;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case 3:
                showDialog(1000);
                break;
            case 2:
                showDialog(1001);
                break;
            default:
                // Unknown item ids return false so the framework can handle them.
                result = false;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        records.clear();
        currentSortType = AppPreferences.getMarsAlertSortType();
        records = loadRecords();
        // With no stored records the screen closes instead of showing an empty list.
        if (records.size() <= 0) {
            finish();
        } else {
            if (currentSortType == 0) {
                listAdapter = new ReputationListAdapter(records, this.getApplicationContext());
                setListAdapter(listAdapter);
            } else if (1 == currentSortType) {
                // A new section adapter is created on every resume, before groupAndShowRecords
                // adds its sections to it.
                sectionAdapter = new MarsAlertSectionAdapter(this);
                groupAndShowRecords();
                setListAdapter(sectionAdapter);
            } else {
                // Any sort type other than 0 or 1 closes the screen.
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
