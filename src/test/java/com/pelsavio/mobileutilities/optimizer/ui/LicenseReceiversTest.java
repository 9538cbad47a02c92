/*
 * Sends the licence-changed action over LocalBroadcastManager and checks that two open screens
 * redraw: the settings screen's licence row and the saving report's button. Both views are set to
 * "stale" first, so a changed value shows the receiver ran after setup. The optimizer service is
 * bound before each test, as in the other screen tests.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;

import com.pelsavio.mobileutilities.optimizer.AppHost;
import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.ui.report.SavingReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The local licence-change broadcast refreshes the settings row and the report button. */
@RunWith(RobolectricTestRunner.class)
public class LicenseReceiversTest {

    /**
     * Kept exactly as written, since a local broadcast reaches only receivers registered for the
     * same action string.
     */
    static final String LICENSE_CHANGED = "com.pelsavio.mobileutitlies.licenes_changed";

    @Before
    public void startApp() throws Exception {
        CoreTestState.reset(RuntimeEnvironment.getApplication());
        AppHost.bindOptimizerService();
    }

    @After
    public void dropState() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void licenseBroadcastRefreshesSettingsAndReport() {
        SettingPreferenceActivity s = Robolectric.buildActivity(SettingPreferenceActivity.class).setup().get();
        // The original summary is saved so it can be compared once the refresh puts it back.
        CharSequence shown = s.findPreference("license_info").getSummary();
        s.findPreference("license_info").setSummary("stale");

        new com.pelsavio.mobileutilities.optimizer.saver.SavingReportStore(RuntimeEnvironment.getApplication())
                .insertSavedTime(new java.sql.Date(System.currentTimeMillis()), 60L);
        AppPreferences.setShowSaverReportReadyTip(true);
        SavingReportActivity r = Robolectric.buildActivity(SavingReportActivity.class).setup().get();
        Button action = (Button) r.findViewById(R.id.bt_save_more);
        action.setText("stale");

        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(LICENSE_CHANGED));
        // Local broadcasts are handed over on the main looper, so it is idled before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(shown, s.findPreference("license_info").getSummary());
        assertNotEquals("stale", action.getText().toString());
    }
}
