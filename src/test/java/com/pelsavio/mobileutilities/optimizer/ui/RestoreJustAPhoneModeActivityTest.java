/*
 * Starts the app and opens the restore screen with extras saying Wi-Fi was restored and mobile
 * data failed. It checks that the summary names Wi-Fi, that the screen stays open after OK, and
 * that it finishes only once the following dialog's data-settings button is tapped. That button
 * must also start some activity.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealActivityGroup.class, RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class,
        RealTabs.RealTabSpec.class, RealTabs.TabActivities.class})
public class RestoreJustAPhoneModeActivityTest {
    @After
    public void tearDown() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void restoreScreenSendsTheUserToDataSettingsWhenDataStayedOff() throws Exception {
        MainScreens.startApp();
        // The two boolean extras are looked up by key, so these strings must match the keys the
        // activity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestoreJustAPhoneModeActivity.class)
                .putExtra("restored_wifi", true).putExtra("failed_mobile_data", true);
        RestoreJustAPhoneModeActivity restore = Robolectric.buildActivity(RestoreJustAPhoneModeActivity.class, intent)
                .setup().get();
        // Only containment is checked, so other items or wording around the Wi-Fi line do not
        // affect the result.
        assertTrue(((TextView) restore.findViewById(R.id.tv_restore_items)).getText().toString()
                .contains(restore.getString(R.string.restore_item_wifi)));
        restore.findViewById(R.id.btn_restore_ok).performClick();
        assertFalse(restore.isFinishing());
        // The OK tap must have shown a dialog holding btn_open_data_settings; if it shows none,
        // findViewById on the next line fails.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_open_data_settings).performClick();
        assertTrue(restore.isFinishing());
        // Only the presence of a started intent is checked, not its target.
        assertNotNull(shadowOf(restore).getNextStartedActivity());
    }
}
