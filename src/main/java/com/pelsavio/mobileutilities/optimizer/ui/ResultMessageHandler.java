/*
 * Runs on the looper of the thread that creates it and dispatches on msg.what: one code yields a
 * token for the dialog, five others yield error toasts, and any other code is ignored.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelsavio.mobileutilities.optimizer.R;

/**
 * Turns log-collection callback codes into the token dialog or an error toast.
 */
class ResultMessageHandler extends Handler {
    final SettingPreferenceActivity activity;

    ResultMessageHandler(SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The token is pulled from the message first, then the dialog is shown, and only then
            // is the log file deleted.
            case 36865:
                String token = activity.extractResult(msg,
                        "CALLBACK_BUNDLE_TOKEN_KEY");
                activity.showTokenDialog(token);
                activity.deleteLogFile();
                break;
            case 36864:
                // The returned result is not used; the user sees only the normal_error string.
                activity.extractResult(msg, "CALLBACK_BUNDLE_RESULT_KEY");
                Toast.makeText(activity,
                        activity.getString(R.string.normal_error),
                        Toast.LENGTH_LONG).show();
                break;
            case 36866:
                activity.extractResult(msg, "CALLBACK_BUNDLE_RESULT_KEY");
                Toast.makeText(activity,
                        activity.getString(R.string.normal_error),
                        Toast.LENGTH_LONG).show();
                break;
            case 36867:
                activity.extractResult(msg, "CALLBACK_BUNDLE_RESULT_KEY");
                Toast.makeText(activity,
                        activity.getString(R.string.normal_error),
                        Toast.LENGTH_LONG).show();
                break;
            case 36868:
                activity.extractResult(msg, "CALLBACK_BUNDLE_RESULT_KEY");
                Toast.makeText(activity,
                        activity.getString(R.string.normal_error),
                        Toast.LENGTH_LONG).show();
                break;
            // Only this code shows network_error instead of normal_error.
            case 36869:
                activity.extractResult(msg, "CALLBACK_BUNDLE_RESULT_KEY");
                Toast.makeText(activity,
                        activity.getString(R.string.network_error),
                        Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
