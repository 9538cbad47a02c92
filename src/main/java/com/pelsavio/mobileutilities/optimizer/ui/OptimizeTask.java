/*
 * Copies the five check boxes into a FlagHolder on the background thread, hands it to the engine
 * task and listens to its progress, relaying each count of tenths done to the UI thread through
 * publishProgress. onPostExecute lights all ten icons whatever the last report was, then switches
 * to the finish layout.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.AsyncTask;

import com.pelsavio.mobileutilities.optimizer.optimize.runner.process.ProgressListener;

/**
 * Runs the options ticked on the optimize screen through the engine's OptimizeTask in the
 * background, lights one of the ten processing icons per tenth of the work, then shows the finish
 * screen.
 */
class OptimizeTask extends AsyncTask<Void, Integer, Void> implements ProgressListener {
    final StartOptimizeActivity activity;

    OptimizeTask(StartOptimizeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        com.pelsavio.mobileutilities.optimizer.task.FlagHolder flags =
                new com.pelsavio.mobileutilities.optimizer.task.FlagHolder();
        // The check boxes are read here, off the UI thread.
        flags.setFlag10(activity.killAppsCheckBox.isChecked());
        flags.setFlag1(activity.wifiCheckBox.isChecked());
        flags.setFlag2(activity.bluetoothCheckBox.isChecked());
        flags.setFlag20(activity.brightnessCheckBox.isChecked());
        flags.setFlag40(activity.standbyTimeCheckBox.isChecked());
        com.pelsavio.mobileutilities.optimizer.optimize.runner.process.OptimizeTask task =
                new com.pelsavio.mobileutilities.optimizer.optimize.runner.process.OptimizeTask(
                        activity.getApplicationContext(), flags);
        task.setProgressListener(this);
        task.execute();
        return null;
    }

    /** The engine reports {10, tenths done}. */
    @Override
    public void onProgress(Integer... progress) {
        // Only the second value, the tenths done, is forwarded; shorter reports are dropped.
        if (progress.length > 1) {
            publishProgress(progress[1]);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Lights every icon up to the count, so icons skipped between reports still come on; e.g.
        // 4 lights icons 1 to 4.
        for (int i = 1; i <= values[0]; i++) {
            activity.showProcessingIcon(i);
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        for (int i = 1; i <= 10; i++) {
            activity.showProcessingIcon(i);
        }
        activity.showFinishLayout();
    }
}
