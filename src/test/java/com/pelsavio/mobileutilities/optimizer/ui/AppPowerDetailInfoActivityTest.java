/*
 * Robolectric tests for the power detail screen of a radio drain entry. openDetail wraps a
 * DrainType in a BatterySipperExtend, passes it as the "detail_info" extra and drives the activity
 * through setup. Each test calls MainScreens.startApp before it opens any detail. One test checks
 * that the wifi screen shows the current on or off state and that its button opens a dialog. The
 * other makes bluetooth unsupported and wifi unmodifiable, then expects each toggle's progress
 * dialog to close anyway.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

import com.pelsavio.mobileutilities.optimizer.powerhog.business.BatterySipperExtend;
import com.pelsavio.mobileutilities.optimizer.powerhog.business.DrainType;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealActivityGroup.class, RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class,
        RealTabs.RealTabSpec.class, RealTabs.TabActivities.class})
public class AppPowerDetailInfoActivityTest {
    @After
    public void tearDown() throws Exception {
        // Runs after every test so that the state CoreTestState holds does not carry over into the
        // next test.
        CoreTestState.reset(null);
    }

    @Test
    public void wifiDetailShowsTheStateAndItsToggleRunsTheWifiTask() throws Exception {
        MainScreens.startApp();
        AppPowerDetailInfoActivity detail = openDetail(DrainType.WIFI);
        // The expected label follows whatever wifi state the device reports, so the assertion
        // holds whether the shadow starts with wifi on or off.
        boolean off = DeviceSettings.isWifiDisabled(detail);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.system_app_button).getVisibility());
        assertEquals(detail.getString(off ? R.string.off : R.string.on),
                ((TextView) detail.findViewById(R.id.app_versioname)).getText().toString());

        // The click should open a dialog, and only the latest dialog's showing state is checked.
        detail.findViewById(R.id.system_app_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void radioTogglesCloseTheirDialogWhenTheDeviceRefusesTheChange() throws Exception {
        MainScreens.startApp();
        // With bluetooth unsupported and wifi not modifiable, neither toggle can change its radio,
        // which is the refused path under test.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setWifiModifiable(false);

        openDetail(DrainType.BLUETOOTH).findViewById(R.id.system_app_button).performClick();
        // Asserts that a progress dialog is showing, then waits until it is dismissed.
        OptimizerMainPowerHogActivityTest.awaitProgressClosed();
        openDetail(DrainType.WIFI).findViewById(R.id.system_app_button).performClick();
        OptimizerMainPowerHogActivityTest.awaitProgressClosed();
        // Reporting wifi as disabled makes the next click start from the other wifi state.
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_DISABLED);
        openDetail(DrainType.WIFI).findViewById(R.id.system_app_button).performClick();
        OptimizerMainPowerHogActivityTest.awaitProgressClosed();
    }

    private static AppPowerDetailInfoActivity openDetail(DrainType type) {
        // Only the drain type varies between calls, and its name is passed as the entry's name
        // argument.
        BatterySipperExtend part = new BatterySipperExtend(RuntimeEnvironment.getApplication(), type.name(), type, 0,
                null, new double[] {1});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppPowerDetailInfoActivity.class)
                .putExtra("detail_info", part);
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be found and clicked straight away.
        return Robolectric.buildActivity(AppPowerDetailInfoActivity.class, intent).setup().get();
    }
}
