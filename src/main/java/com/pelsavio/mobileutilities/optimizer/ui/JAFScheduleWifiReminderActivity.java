/*
 * Runs a small title-less dialog activity, with a transparent window background, that offers a
 * Wi-Fi suggestion with yes and cancel buttons whose listeners receive this activity.
 * dismissWithoutAction turns off the WifiSettings reminder. acceptWifiSuggestion sets the closer
 * value to 6, runs a WifiTrigger and sets WifiSettings.autoRestore. Both record the choice by
 * setting dialogState to 1. While dialogState is still 0, pressing back or the activity stopping
 * counts as a cancel.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.task.WifiSettings;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.WifiTrigger;

public class JAFScheduleWifiReminderActivity extends Activity {

    private static final String TAG = LogTag.getTag(JAFScheduleWifiReminderActivity.class);
    private Button yesButton;

    private Button cancelButton;

    /**
     * 0 while no choice has been made (set in onCreate and again in onResume); 1 once accept or
     * dismiss has run.
     */
    private int dialogState;

    protected Context context;

    private void setupButtons() {

        yesButton = (Button) findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(new WifiReminderConfirmListener(this));

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new WifiReminderDismissListener(this));
    }

    private void requestCancel() {
        dismissWithoutAction();
    }

    final void dismissWithoutAction() {
        WifiSettings.getInstance().setReminder(false);
        dialogState = 1;
    }

    /**
     * autoRestore is set only after the trigger has run; onResume clears it again whenever the
     * dialog comes back to the front.
     */
    final void acceptWifiSuggestion() {
        WifiSettings.getInstance().setCloser(6);
        new WifiTrigger(getApplicationContext()).runTrigger();
        WifiSettings.autoRestore = true;
        dialogState = 1;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.lockOrientation(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jaf_wifi_reminder_dialog);
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        setupButtons();
        context = getApplicationContext();
        dialogState = 0;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "onKeyDown with key " + keyCode);
        }

        // Back without a prior choice records a cancel; super then handles the key as usual, and
        // because dialogState is now 1, onStop does not cancel a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialogState == 0)
                requestCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Each resume clears autoRestore and re-arms dialogState, so leaving again without a
        // choice is once more treated as a cancel.
        WifiSettings.autoRestore = false;
        dialogState = 0;
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "onStop with tag " + dialogState);
        }

        // Leaving the screen without pressing either button has the same effect as cancel.
        if (dialogState == 0) {
            requestCancel();
        }
    }
}
