/*
 * Lists processes for the user to select and add to the approved apps, with an empty-state view
 * and a custom title. Each resume reloads the list. refreshProcesses shows a cancelable progress
 * dialog and starts a fresh LoadAppListTask, cancelling any task still held, and onDestroy cancels
 * the last one. updateButtonState reports the selection state to ProcessManagerHandler as numbered
 * messages for the handler to act on.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.powerhog.business.BatterySipperExtend;
import com.pelsavio.mobileutilities.optimizer.whitelist.WhitelistManager;

import java.util.ArrayList;
import java.util.List;

public class ProcessManagerActivity extends Activity {
    static final String logTag = LogTag.getTag(ProcessManagerActivity.class);

    ListView processListView;
    ProcessListAdapter processAdapter;
    View emptyView;
    Button addToApprovedButton;

    WhitelistManager processLoader;
    /**
     * This list is kept apart from the adapter's own selection, and updateButtonState checks both.
     */
    List<BatterySipperExtend> selectedProcesses = new ArrayList<BatterySipperExtend>();
    
    ProcessManagerHandler uiHandler = new ProcessManagerHandler(this);

    private void setupListView() {
        processListView = (ListView) findViewById(R.id.process_listview);
        processListView.setOnItemClickListener(new ProcessItemClickListener(this));
    }

    private ProgressDialog progressDialog;
    private LoadAppListTask refreshTask;

    /**
     * The message set from the wait string is replaced at once by the given message. Any exception
     * from show is ignored, so a failed show does not end the refresh.
     */
    private void showProgress(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(this.getResources().getString(R.string.wait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(message);
        progressDialog.setOnCancelListener(new ProcessCancelListener(this));
        try {
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    final void refreshProcesses() {
        showProgress(getResources().getString(R.string.refresh_process));
        if (refreshTask != null) {
            // A task still held from an earlier refresh is cancelled, so only the newest load is
            // referenced.
            refreshTask.cancel(true);
            refreshTask = null;
        }

        refreshTask = new LoadAppListTask(this);
        refreshTask.execute(new Void[0]);

    }

    final void dismissProgress() {
        // The field is cleared only after a successful dismiss. A dialog that is not showing stays
        // referenced.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends two messages per call. The first is what 0 or 1, for an empty or non-empty adapter
     * selection. The second is 2 or 3, for an empty or non-empty selectedProcesses. Example: a
     * non-empty adapter selection with an empty list sends 1, then 2.
     */
    public void updateButtonState() {
        // tell the handler whether the adapter selection and the process list are empty
        if (processAdapter.getSelectedProcesses().isEmpty()) {
            Message msg = Message.obtain(null, 0);
            uiHandler.sendMessage(msg);
        } else {
            Message msg = Message.obtain(null, 1);
            uiHandler.sendMessage(msg);
        }
        if (selectedProcesses.isEmpty()) {
            Message msg = Message.obtain(null, 2);
            uiHandler.sendMessage(msg);
        } else {
            Message msg = Message.obtain(null, 3);
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        ScreenUtil.lockOrientation(this);
        // requestWindowFeature must come before setContentView, and setFeatureInt after it, as
        // Android requires for custom titles.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.process_manager_main);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_consumer);
        TitleBar.setTitleBar(this, R.string.manage_process_title, TitleBarMode.OTHER);
        processLoader = new WhitelistManager(this);
        setupListView();
        
        emptyView = findViewById(R.id.empty_info);
        
        addToApprovedButton = (Button) findViewById(R.id.add_to_approved_apps);
        addToApprovedButton.setOnClickListener(new ApproveAppsClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshTask != null) {
            refreshTask.cancel(true);
            refreshTask = null;
        }
    }

    @Override
    protected void onResume() {
        // Refreshes before super.onResume, so the progress dialog shows each time the screen
        // returns.
        refreshProcesses();
        super.onResume();
    }
}
