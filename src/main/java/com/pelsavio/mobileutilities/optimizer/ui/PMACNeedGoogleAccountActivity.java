/*
 * Shows a title-less prompt on a transparent background, with a yes and a cancel button that are
 * each wired to their own listener holding this activity. The int field dismissed works as a flag.
 * It is cleared to 0 on create and on every resume. It is set to 1 once the prompt is left,
 * whether by launching the add-account settings, pressing back or being stopped. Each resume also
 * turns off WifiSettings.autoRestore.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.task.WifiSettings;

public class PMACNeedGoogleAccountActivity extends Activity {

    private static final String logTag = LogTag.getTag(PMACNeedGoogleAccountActivity.class);

    protected Context appContext;

    private int dismissed;

    private Button yesButton;
    private Button cancelButton;

    private void setupButtons() {
        this.yesButton = (Button) findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(new NeedGoogleAccountClickListener(this));

        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new NeedAccountClickListener(this));

    }

    private void dismiss() {
        markDismissed();
    }

    /**
     * Starts the system add-account screen and then counts the prompt as dismissed. The new-task
     * flag is needed because the start goes through the application context rather than this
     * activity.
     */
    final void openAddAccountSettings() {
        Intent devicesyncSetting = new Intent();
        devicesyncSetting.setAction(Settings.ACTION_ADD_ACCOUNT);
        devicesyncSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        getApplicationContext().startActivity(devicesyncSetting);
        dismissed = 1;
    }

    final void markDismissed() {
        dismissed = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.lockOrientation(this);
        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.pmac_need_google_account_dialog);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setupButtons();

        appContext = getApplicationContext();

        dismissed = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (DebugFlags.debugEnabled)
            Log.d(logTag, "onKeyDown with key " + keyCode);

        // Back only marks the prompt as dismissed here. The event still reaches super, which
        // handles back as usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && dismissed == 0) {
            dismiss();
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onResume() {
        WifiSettings.autoRestore = false;
        dismissed = 0;
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (DebugFlags.debugEnabled)
            Log.d(logTag, "onStop with tag " + dismissed);

        // Leaving the screen without an earlier dismissal is recorded the same way as pressing
        // back.
        if (dismissed == 0) {
            dismiss();
        }
    }
}
