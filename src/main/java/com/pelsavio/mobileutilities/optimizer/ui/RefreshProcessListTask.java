/*
 * Reloads the top-apps list on a worker thread, then rebuilds the list view and pie chart on the
 * UI thread. A progress dialog and a disabled refresh button cover the load, and both are restored
 * afterwards.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pelsavio.mobileutilities.optimizer.R;

import java.util.List;

class RefreshProcessListTask extends AsyncTask<Void, Void, Boolean> implements Handler.Callback {
    
    final OptimizerMainPowerHogActivity activity;
    private List processList;

    RefreshProcessListTask(OptimizerMainPowerHogActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // loadTopApps runs off the UI thread, so it must not touch views; the result is kept in a
        // field for onPostExecute.
        processList = activity.loadTopApps();
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        activity.showProgressDialog(activity.getResources().getString(R.string.refresh_process));
        activity.refreshButton.setClickable(false);
    }

    protected void onPostExecute(Boolean result) {
        activity.refreshButton.setClickable(true);
        activity.setupListView();

        // buildChartEntries runs under the activity's chartLock, and the pie chart is redrawn only
        // when it returns true.
        synchronized (activity.chartLock) {
            if (activity.buildChartEntries(processList)) {
                activity.setupPieChart(activity.pieChartLayout);
            }
        }

        activity.processListLoading = false;
        activity.dismissProgressDialog();
    }

}
