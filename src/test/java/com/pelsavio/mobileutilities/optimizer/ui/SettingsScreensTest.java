/*
 * Drives the main settings screen, the notification settings and the optimize options under
 * Robolectric. Preferences are clicked by calling their click listeners directly, and each screen
 * a click starts is read back with getNextStartedActivity in click order. The send-log path builds
 * and confirms dialog 1016 by hand, then finds the collection broadcast among the broadcasts the
 * app sent. It then passes a callback message straight to the activity's handler and searches the
 * log history for the token.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.ListView;

import com.pelsavio.mobileutilities.common.supporttool.task.report.ReportTask;
import com.pelsavio.mobileutilities.common.supporttool.ui.LogHistoryActivity;
import com.pelsavio.mobileutilities.common.util.DeviceIdUtil;
import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.config.prefs.OptimizerSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen, the notification settings and the optimize options. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Before
    public void freshState() throws Exception {
        CoreTestState.reset(RuntimeEnvironment.getApplication());
    }

    @After
    public void dropState() throws Exception {
        CoreTestState.reset(null);
    }

    /**
     * Calls the preference's listener directly instead of clicking through the list view. A
     * preference with no listener set throws NullPointerException here.
     */
    static void click(Preference p) {
        p.getOnPreferenceClickListener().onPreferenceClick(p);
    }

    @Test
    public void settingsShowLicenseCopyIdAndSendDiagnosticLog() {
        Application app = RuntimeEnvironment.getApplication();
        SettingPreferenceActivity a = Robolectric.buildActivity(SettingPreferenceActivity.class).setup().get();

        // Only the ': ' separator is checked, so the label and the value around it may vary.
        assertTrue(String.valueOf(a.findPreference("license_info").getSummary()).contains(": "));
        // The summary must equal the id from getDeviceId3, and clicking the preference must copy
        // that same text to the system clipboard.
        String id = DeviceIdUtil.getDeviceId3(app);
        assertEquals(id, a.findPreference("device_id").getSummary());
        click(a.findPreference("device_id"));
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(id, String.valueOf(cm.getText()));

        // getNextStartedActivity removes each intent as it is read, so each click is followed by
        // exactly one read and intents are matched in click order.
        click(a.findPreference("activate"));
        assertEquals(ActivateActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a.findPreference("about"));
        assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a.findPreference("help"));
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // The help screen is opened with the anchor extra set to "#".
        assertEquals("#", help.getStringExtra("anchor"));
        click(a.findPreference("diagnostic_log_history_preference"));
        assertEquals(LogHistoryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Send log: confirm, then the support-tool broadcast goes out with the "General" code.
        click(a.findPreference("send_log_preference"));
        // Robolectric's showDialog only calls onCreateDialog(int); build the dialog as Android does.
        assertEquals(1016, (int) shadowOf(a).getLastShownDialogId());
        // The dialog is built directly from the id the shadow recorded, with a null Bundle
        // argument.
        AlertDialog confirm = (AlertDialog) a.onCreateDialog(1016, null);
        // An AlertDialog creates its buttons only when shown, so getButton would return null
        // before show().
        confirm.show();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The loop keeps the last broadcast with the collect action. If none was sent, sent stays
        // null and the assertion below throws NullPointerException.
        Intent sent = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.pelsavio.mobileutilities.common.supporttool.LOG_COLLECT_TASK".equals(i.getAction())) sent = i;
        }
        assertEquals("General", sent.getStringExtra(ReportTask.tCodeKey));

        // The collection callback with a token shows the token and adds a history row.
        Message done = Message.obtain(a.logHandler, 36865);
        Bundle b = new Bundle();
        // The bundle carries the token under the CALLBACK_BUNDLE_TOKEN_KEY key.
        b.putString("CALLBACK_BUNDLE_TOKEN_KEY", "TOKEN-42");
        done.setData(b);
        // Called directly, so the message is handled at once on the test thread without going
        // through the looper.
        a.logHandler.handleMessage(done);
        // Every column of every row is compared, so the test does not depend on which column holds
        // the token. The cursor is closed once the scan ends.
        Cursor c = com.pelsavio.mobileutilities.common.supporttool.logstore.LogHistoryDao.getInstance(app).queryLogs();
        boolean found = false;
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) found |= "TOKEN-42".equals(c.getString(i));
        }
        c.close();
        assertTrue(found);
    }

    @Test
    public void notificationSwitchWritesTheAlertSetting() {
        NotificationsSettingActivity a = Robolectric.buildActivity(NotificationsSettingActivity.class).setup().get();
        CheckBoxPreference drain = (CheckBoxPreference) a.findPreference("is_drain_alert");
        // The drain alert preference starts checked, and setChecked(false) persists the change
        // through the preference itself.
        assertTrue(drain.isChecked());
        drain.setChecked(false);
        // Written to the file and key that AppPreferences.isDrainAlert reads.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("share_preference", 0)
                .getBoolean("is_drain_alert", true));
    }

    @Test
    public void optimizeOptionsToggleAndOpenApprovedApps() {
        OptimizerSettingActivity a = Robolectric.buildActivity(OptimizerSettingActivity.class).setup().get();
        // The Wi-Fi option starts enabled, and one tap on its row must turn it off.
        assertTrue(OptimizerSettings.isTurnOffWifiEnabled());
        a.findViewById(R.id.rl_turn_off_wifi).performClick();
        assertFalse(OptimizerSettings.isTurnOffWifiEnabled());
        // an option stored off is turned on by one tap on a screen opened afresh
        a = Robolectric.buildActivity(OptimizerSettingActivity.class).setup().get();
        a.findViewById(R.id.rl_turn_off_wifi).performClick();
        assertTrue(OptimizerSettings.isTurnOffWifiEnabled());
        // The approved-apps row starts SelectAppsActivity, and that same intent is used below to
        // build the screen.
        a.findViewById(R.id.rl_add_apps_to_approved_list).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectAppsActivity.class.getName(), next.getComponent().getClassName());

        SelectAppsActivity s = Robolectric.buildActivity(SelectAppsActivity.class, next).setup().get();
        ListView list = s.getListView();
        // The list must show one row for each entry in packageNames.
        assertEquals(s.packageNames.size(), list.getCount());
    }
}
