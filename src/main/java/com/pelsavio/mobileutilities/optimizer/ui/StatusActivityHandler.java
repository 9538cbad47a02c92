/*
 * Performs status-activity UI updates on the main looper for starting and stopping the mode and
 * for the light indicator. Messages 1001 and 1003 show a progress dialog with start or stop text.
 * Messages 1002 and 1004 close the dialog, make the mode layout clickable again, update the
 * widgets and can open a follow-up screen. Message 1009 swaps the light image. The activity is
 * held weakly, so messages that arrive after it has been collected are dropped.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.mode.PhoneOnlyResources;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.task.FlagHolder;
import com.pelsavio.mobileutilities.optimizer.task.OptimizeRecord;
import com.pelsavio.mobileutilities.optimizer.phoneonly.PhoneOnlyState;
import com.pelsavio.mobileutilities.optimizer.widget.WidgetUpdater;

import java.lang.ref.WeakReference;

class StatusActivityHandler extends Handler {
    /**
     * Weak so that a queued message cannot keep a finished activity in memory; every message is
     * checked for a null get before any use.
     */
    WeakReference activityRef;
    
    StatusActivityHandler(OptimizerMainStatusActivity activity) {
        // Bound to the main looper whatever thread constructs it, so the view calls below always
        // run on the UI thread.
        super(Looper.getMainLooper());
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        OptimizerMainStatusActivity tmpActivity = (OptimizerMainStatusActivity)activityRef.get();
        if (tmpActivity != null) {
            switch (msg.what) {
                case 1001: {
                    tmpActivity.showProgress(tmpActivity.getString(PhoneOnlyResources
                            .getInstance(tmpActivity.getApplicationContext())
                            .getStartDialogString()));
                    }
                    break;
                case 1002: {
                    tmpActivity.dismissProgressDialog();
                    tmpActivity.phoneOnlyLayout.setClickable(true);
                    WidgetUpdater.updateWidgetsJaFStatus(tmpActivity.getApplicationContext(), true);
                    // msg.obj must be an OptimizeRecord; its flags are passed into the
                    // JustAPhoneModeActivity intent.
                    OptimizeRecord record = (OptimizeRecord) msg.obj;
                    FlagHolder flags = record.getFlags();
                    tmpActivity.startActivity(JustAPhoneModeActivity.createIntent(tmpActivity.getApplicationContext(), flags));
                    // Sets the parent activity's window brightness to the current system screen
                    // brightness, read through the content resolver.
                    DeviceSettings.setWindowBrightness(
                            DeviceSettings.getScreenBrightness(tmpActivity.getContentResolver()),
                            tmpActivity.getParent().getWindow());
                    }
                    break;
                case 1003: {
                    tmpActivity.showProgress(tmpActivity.getString(PhoneOnlyResources
                            .getInstance(tmpActivity.getApplicationContext())
                            .getStopDialogString()));
                    }
                    break;
                case 1004: {
                    tmpActivity.dismissProgressDialog();
                    tmpActivity.phoneOnlyLayout.setClickable(true);
                    WidgetUpdater.updateWidgetsJaFStatus(tmpActivity.getApplicationContext(), false);
                    PhoneOnlyState lastState = (PhoneOnlyState) msg.obj;
                    // The restore screen opens only when the stopped state reports some change;
                    // otherwise only the dialog, layout and widgets are updated.
                    if (lastState.hasAnyChange()) {
                        tmpActivity.startActivity(RestoreJustAPhoneModeActivity.createIntent(
                                tmpActivity.getApplicationContext(), lastState));
                    }
                    DeviceSettings.setWindowBrightness(
                            DeviceSettings.getScreenBrightness(tmpActivity.getContentResolver()),
                            tmpActivity.getParent().getWindow());
                    }
                    break;
                case 1009:
                    // The payload is the Boolean posted by LightStateListener; null leaves the
                    // image unchanged, true shows the lit image and false the unlit one.
                    if (msg.obj != null) {
                        if ((Boolean) msg.obj) {
                            tmpActivity.phoneOnlyStatusImage
                                    .setBackgroundResource(R.drawable.img_light_on_jaf);
                        } else {
                            tmpActivity.phoneOnlyStatusImage
                                    .setBackgroundResource(R.drawable.img_light_off_jaf);
                        }
                    }
                    break;
            }
        }
    }
}
