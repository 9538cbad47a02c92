/*
 * Lists the apps in the whitelist kept by WhitelistManager and lets the user add or remove them.
 * onCreate shows an optional toast for a COUNT extra and, only when extras exist, creates the
 * manager and binds views. onResume always rebinds and calls refreshList, which loads the list on
 * this thread between showing and dismissing a progress dialog and sets a fresh WhiteListAdapter.
 * Every loaded entry is unchecked, and itemListener from bindViews is attached to the adapter, so
 * bindViews must run before loading. Dialog id 1 confirms a removal.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.mobileutilities.common.tracker.TrackedActivity;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.powerhog.business.BatterySipperExtend;
import com.pelsavio.mobileutilities.optimizer.whitelist.WhitelistManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Approved Apps page.
 * 
 */
public class ApprovedAppsActivity extends TrackedActivity {

    static final String TAG = LogTag.getTag(ApprovedAppsActivity.class);

    /**
     * The count that selects the singular toast text; any other count uses the plural text.
     */
    private final int initialCount = 1;

    private ProgressDialog progressDialog;
    private Button addButton;
    private Button emptyAddButton;
    private ListView listView;
    Button removeButton;
    private SelectionListener itemListener;

    /**
     * Raw list of BatterySipperExtend entries. loadApprovedApps replaces it with the manager's
     * list on each load.
     */
    List approvedApps = new ArrayList<BatterySipperExtend>();

    WhitelistManager approvedAppsLoader;
    WhiteListAdapter adapter;
    /** Set by the optimize screen when it opens this list. */
    static boolean fromOptimizeActivity = false;

    static void setFromOptimizeActivity(boolean fromOptimize) {
        fromOptimizeActivity = fromOptimize;
    }

    /**
     * show a progress dialog with message
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(
                R.string.wait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        // This message overwrites the wait text set above. Cancelling runs ApprovedCancelListener
        // with this activity, and a failed show is ignored.
        progressDialog.setMessage(message);
        progressDialog.setOnCancelListener(new ApprovedCancelListener(this));

        try {
            progressDialog.show();
        } catch (Exception e) {

        }
    }

    final void refreshList() {
        String msg = getResources().getString(R.string.refresh_process);
        // The load runs synchronously between show and dismiss; the adapter built by
        // loadApprovedApps is then set on the list.
        showProgressDialog(msg);
        loadApprovedApps();
        dismissProgressDialog();

        listView.setAdapter(adapter);
    }

    // get current approved apps
    private void loadApprovedApps() {
        // The manager is also created lazily here, because onCreate builds it only when the intent
        // has extras.
        if (null == approvedAppsLoader) {
            approvedAppsLoader = new WhitelistManager(ApprovedAppsActivity.this);
        }

        approvedApps = approvedAppsLoader.getWhitelistedApps();

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.has_item);
        RelativeLayout emptyLayout = (RelativeLayout) findViewById(R.id.empty);
        // An empty list shows the empty layout with its own add button; otherwise the list layout
        // is shown.
        if (approvedApps.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        Iterator it = approvedApps.iterator();

        // Every entry is reset to unchecked, so no entry begins selected after a reload.
        while (it.hasNext()) {
            BatterySipperExtend sipper = (BatterySipperExtend) it.next();
            sipper.setChecked(false);

        }

        adapter = new WhiteListAdapter(this, approvedApps);

        // itemListener comes from bindViews; if bindViews has not run, it is still null here.
        adapter.setSelectionListener(itemListener);

    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {

            }
        }
    }

    /**
     * bind buttons and list
     */
    public void bindViews() {
        // onResume calls this again on every resume, which replaces these listeners and creates a
        // new ButtonStateController each time.
        listView = (ListView) findViewById(R.id.approved_process_listview);
        emptyAddButton = (Button) findViewById(R.id.empty_add_from_process_list);
        addButton = (Button) findViewById(R.id.add_from_process_list);
        listView.setOnItemClickListener(new ApprovedItemClickListener(this));
        addButton.setOnClickListener(new OpenProcessManagerClickListener(this));
        emptyAddButton.setOnClickListener(new ProcessManagerShortcutListener(this));
        removeButton = (Button) findViewById(R.id.remove_from_process_list);
        removeButton.setOnClickListener(new RemoveApprovedClickListener(this));
        itemListener = new ButtonStateController(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.lockOrientation(this);
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.white_list_page);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_consumer);
        TitleBar.setTitleBar(this, R.string.approved_apps, TitleBarMode.OTHER);

        TextView titleSummaryTV = (TextView) findViewById(R.id.approved_apps_summary);
        titleSummaryTV.setText(R.string.approved_apps);

        Bundle extraBundle = getIntent().getExtras();
        if (extraBundle != null) {
            // COUNT defaults to -1, which shows no toast. A count of 1 picks the singular text and
            // any other value the plural, with "%s" replaced by the count: 3 gives the plural text
            // with "3".
            int count = extraBundle.getInt("COUNT", -1);
            if (count != -1) {
                
                String suffix = null;
                if (initialCount == count) {
                    suffix = getString(R.string.approved_app_added);
                } else {
                    suffix = getString(R.string.approved_apps_added);
                }
                String message = suffix.replace("%s", String.valueOf(count));

                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }

            approvedAppsLoader = new WhitelistManager(ApprovedAppsActivity.this);
            bindViews();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Only id 1 is handled; any other id returns null.
        switch (id) {
            // delete approved apps confirmation
            case 1:
                dialog = builder
                        .setTitle(getString(R.string.approved_app_delete_confirm))
                        .setMessage(getString(R.string.delete_confirm))
                        .setPositiveButton(getString(R.string.contin),
                                new RemoveApprovedAppsListener(this))
                        .setNegativeButton(getString(R.string.cancel),
                                new EmptyApprovedDialogListener(this)).create();
                break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        // The list is cleared and views are rebound before refreshList reloads from the manager,
        // so each resume shows the current whitelist.
        approvedApps.clear();
        bindViews();
        refreshList();

        super.onResume();
    }

}
