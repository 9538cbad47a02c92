/*
 * Message callback for the power hog cleaning run: code 1005 opens a progress dialog, and code
 * 1006 closes it, reloads the list and shows a toast with the count of stopped apps.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.task.OptimizeRecord;

class OptimizerMainPowerHogMessageCallback implements Handler.Callback {
    final OptimizerMainPowerHogActivity activity;
    
    OptimizerMainPowerHogMessageCallback(OptimizerMainPowerHogActivity activity) {
        this.activity = activity;
    }
    
    public boolean handleMessage(Message msg) {
        boolean ret = true;
        switch (msg.what) {
            // Cleaning finished: hide progress, reload the list, then tell the user how many apps
            // were stopped (the runner's record lists them).
            case 1006:
                activity.dismissProgressDialog();
                activity.refreshProcessList();
                
                // The message bundle must hold an OptimizeRecord under KEY_OPTIMIZE_RESULT; the
                // count is the size of its items, so a record with three items gives a toast
                // showing three.
                Toast.makeText(
                        activity.getApplicationContext(),
                        activity.getString(R.string.msg_clean_running_apps_result, ((OptimizeRecord) msg.getData()
                                .getSerializable("KEY_OPTIMIZE_RESULT")).getItems().size()), Toast.LENGTH_LONG)
                        .show();
                break;
            case 1005:
                activity.showProgressDialog(activity.getString(R.string.msg_on_cleaning_running_apps));
                break;
            // Returning false for other codes lets the Handler fall through to its own
            // handleMessage.
            default:
                ret = false;
        }
        
        return ret;
    }

}
