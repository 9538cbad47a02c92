/*
 * Builds a summary screen from the boolean extras that createIntent copies out of a
 * PhoneOnlyState. In onCreate each true flag adds one localized line to a text view, and the
 * failed-mobile-data flag both shows the mobile-data section and sets shouldConfirmExit. The two
 * buttons and the two buttons of dialog 1 get listener objects built with this activity (and the
 * dialog). handleRestoreAction clears the confirmation flag before opening the data settings;
 * handleAlternateAction only finishes.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.mode.PhoneOnlyResources;
import com.pelsavio.mobileutilities.optimizer.phoneonly.PhoneOnlyState;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

/**
 * Shown when Just-a-Phone mode stops and something was changed back: lists what was restored.
 * When mobile data could not be switched back by the app, the user is sent to the data settings
 * (directly, or through the exit confirmation dialog 1).
 */
public class RestoreJustAPhoneModeActivity extends Activity {
    /**
     * Extra keys shared by createIntent and onCreate; if a key changes on one side only, onCreate
     * falls back to the default false for that item.
     */
    private static final String WIFI_EXTRA = "restored_wifi";
    private static final String BLUETOOTH_EXTRA = "restored_bluetooth";
    private static final String MOBILE_DATA_EXTRA = "restored_mobile_data";
    private static final String AUTOSYNC_EXTRA = "restored_autosync";
    private static final String SCREEN_TIMEOUT_EXTRA = "restored_screen_timeout";
    private static final String BRIGHTNESS_EXTRA = "restored_brightness";
    private static final String FAILED_MOBILE_DATA_EXTRA = "failed_mobile_data";

    /** Set while mobile data still has to be turned back on by hand. */
    boolean shouldConfirmExit = false;

    /**
     * Copies each PhoneOnlyState flag into its own extra. onCreate reads them with default false,
     * so a flag absent from the intent is treated as not restored.
     */
    public static Intent createIntent(Context context, PhoneOnlyState state) {
        Intent intent = new Intent(context, RestoreJustAPhoneModeActivity.class);
        intent.putExtra(WIFI_EXTRA, state.getWifi());
        intent.putExtra(BLUETOOTH_EXTRA, state.getBluetooth());
        intent.putExtra(MOBILE_DATA_EXTRA, state.getMobileData());
        intent.putExtra(AUTOSYNC_EXTRA, state.getAutoSync());
        intent.putExtra(SCREEN_TIMEOUT_EXTRA, state.getScreenTimeout());
        intent.putExtra(BRIGHTNESS_EXTRA, state.getBrightness());
        intent.putExtra(FAILED_MOBILE_DATA_EXTRA, state.getFailedCloseMobileData());
        return intent;
    }

    /** Opens the mobile data settings; once there, leaving no longer needs a confirmation. */
    void handleRestoreAction() {
        shouldConfirmExit = false;
        DeviceSettings.openDataSettings(this);
    }

    /** Leaves the screen without going to the data settings. */
    void handleAlternateAction() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.lockOrientation(this);
        // The custom title feature must be requested before setContentView, otherwise Android
        // throws; setFeatureInt then installs the title layout once the content exists.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.restore_just_a_phone_mode);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_consumer);
        TitleBar.setTitleBar(this, PhoneOnlyResources.getInstance(getApplicationContext())
                .getPhoneOnlyModeString(), TitleBarMode.OTHER);

        Intent intent = getIntent();
        // Lines are added in a fixed order: wifi, bluetooth, mobile data, autosync, screen
        // timeout, brightness. Each line ends with a newline, so wifi and brightness both true
        // give two lines plus a trailing newline. When all flags are false the text view is left
        // empty.
        StringBuilder restored = new StringBuilder();
        appendIf(restored, intent.getBooleanExtra(WIFI_EXTRA, false), R.string.restore_item_wifi);
        appendIf(restored, intent.getBooleanExtra(BLUETOOTH_EXTRA, false), R.string.restore_item_bluetooth);
        appendIf(restored, intent.getBooleanExtra(MOBILE_DATA_EXTRA, false), R.string.restore_item_mobile_data);
        appendIf(restored, intent.getBooleanExtra(AUTOSYNC_EXTRA, false), R.string.restore_item_autosync);
        appendIf(restored, intent.getBooleanExtra(SCREEN_TIMEOUT_EXTRA, false), R.string.restore_item_screen_timeout);
        appendIf(restored, intent.getBooleanExtra(BRIGHTNESS_EXTRA, false), R.string.restore_item_brightness);
        ((TextView) findViewById(R.id.tv_restore_items)).setText(restored.toString());

        // One flag drives both the visibility of the mobile-data section and whether leaving must
        // be confirmed. GONE also removes the section's space from the layout.
        shouldConfirmExit = intent.getBooleanExtra(FAILED_MOBILE_DATA_EXTRA, false);
        findViewById(R.id.ll_restore_mobile_data).setVisibility(shouldConfirmExit ? View.VISIBLE : View.GONE);
        ((Button) findViewById(R.id.btn_restore_mobile_data)).setOnClickListener(new RestoreClickListener(this));
        ((Button) findViewById(R.id.btn_restore_ok)).setOnClickListener(new RestoreAdClickListener(this));
    }

    /**
     * Adds the label for one item only when its flag is true, so items that were not restored
     * produce no blank lines.
     */
    private void appendIf(StringBuilder sb, boolean restored, int labelId) {
        if (restored) {
            sb.append(getString(labelId)).append('\n');
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 1 is built here; any other id goes to the framework default. The managed-dialog
        // mechanism calls this once per id and reuses the dialog it returns.
        if (id == 1) {
            Dialog dialog = new Dialog(this);
            // A dialog's window features, like an activity's, must be requested before its content
            // view is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.restore_exit_dialog);
            ((Button) dialog.findViewById(R.id.btn_open_data_settings))
                    .setOnClickListener(new DismissAndExitListener(this, dialog));
            ((Button) dialog.findViewById(R.id.btn_exit)).setOnClickListener(new RestoreExitClickListener(this, dialog));
            return dialog;
        }
        return super.onCreateDialog(id);
    }
}
