/*
 * Feeds a fixed battery-changed broadcast to the status tab, opens its battery details dialog and
 * checks the temperature, voltage and health shown. It then taps the switch that stores the
 * percentage display setting. The broadcast is sticky, and the main looper is idled after it so
 * that any receiver the tab registered has run before the dialog opens. The text helper reads a
 * TextView out of that dialog.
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
import android.os.BatteryManager;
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
public class OptimizerMainStatusActivityTest {
    @After
    public void tearDown() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void statusTabShowsTheBatteryDetailsAndSwitchesPercentToTime() throws Exception {
        OptimizerMainEntry hub = MainScreens.openHub(0);
        OptimizerMainStatusActivity status = (OptimizerMainStatusActivity) hub.getCurrentActivity();
        // Temperature 305 is in tenths of a degree Celsius and voltage 4012 is in millivolts, the
        // units BatteryManager uses. The level is 57 out of a scale of 100.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 305).putExtra(BatteryManager.EXTRA_VOLTAGE, 4012)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        // Idling the main looper delivers the queued broadcast. Without this step the dialog could
        // show values from before this intent.
        shadowOf(Looper.getMainLooper()).idle();

        status.findViewById(R.id.battery_horizontal_bg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 305 tenths gives 30.5 C, and 30.5 * 9 / 5 + 32 = 86.9 F. Spaces are stripped so only the
        // numbers and units are compared, not the spacing between them.
        assertEquals("86.9\u00b0F/30.5\u00b0C", text(dialog, R.id.txt_value_temp).replace(" ", ""));
        assertEquals("4012mV", text(dialog, R.id.txt_value_voltage).replace(" ", ""));
        // The expected text is the app's own string resource, so this check follows whatever
        // locale the resources resolve to.
        assertEquals(status.getString(R.string.battery_health_overheat), text(dialog, R.id.txt_value_health));

        // The percentage setting starts off here, and one tap on btn_switch must store it as on.
        assertFalse(AppPreferences.isBatteryPercentage());
        status.findViewById(R.id.btn_switch).performClick();
        assertTrue(AppPreferences.isBatteryPercentage());
        // The horizontal battery view must still be visible after the switch.
        assertEquals(View.VISIBLE, status.findViewById(R.id.battery_horizontal_bg).getVisibility());
    }

    // Throws ClassCastException if the id names a view that is not a TextView, and
    // NullPointerException if the dialog has no view with that id.
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
