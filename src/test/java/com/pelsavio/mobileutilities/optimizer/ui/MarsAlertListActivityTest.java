/*
 * Saves one MarsRecordItem, opens the alert list over it and checks that tapping its row opens the
 * result screen showing that app's name. The app is started through MainScreens first. The scan
 * manager's static statsStore is then cleared by reflection, and the record is written through
 * MarsRecordDao before the list activity is built, so the list can read it during setup. The
 * @After hook resets the shared core test state so nothing carries into the next test.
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

import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsRecordDao;
import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsRecordItem;
import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsScanManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The RealTabs shadows make the tab classes run their real framework code under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealActivityGroup.class, RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class,
        RealTabs.RealTabSpec.class, RealTabs.TabActivities.class})
public class MarsAlertListActivityTest {
    @After
    public void tearDown() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void alertListShowsTheRecordsAndOpensTheResultPage() throws Exception {
        MainScreens.startApp();
        // getDeclaredField throws NoSuchFieldException if statsStore is renamed, which fails the
        // test. set(null, null) passes no receiver because the field is static, and writes null
        // into it.
        Field store = MarsScanManager.class.getDeclaredField("statsStore");
        store.setAccessible(true);
        store.set(null, null);
        MarsRecordItem record = new MarsRecordItem();
        record.setAppName("Drainer");
        // The package name is the test application's own, so the record names a package that
        // exists in the Robolectric environment.
        record.setPackageName(RuntimeEnvironment.getApplication().getPackageName());
        record.setRank(2);
        record.setTime(System.currentTimeMillis());
        new MarsRecordDao(RuntimeEnvironment.getApplication()).saveRecord(record);

        // setup() runs create, start, resume and visible, so the list is filled before the
        // assertions read it.
        MarsAlertListActivity list = Robolectric.buildActivity(MarsAlertListActivity.class,
                MarsAlertListActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertFalse(list.isFinishing());
        // Exactly one row is expected, so a record left over from another test, or one saved
        // twice, would break this count.
        assertEquals(1, list.getListAdapter().getCount());
        // The shadow's performItemClick fires the list's item-click listener for position 0, which
        // is the one saved record.
        shadowOf(list.getListView()).performItemClick(0);
        MarsAlertResultActivity result = MainScreens.next(list, MarsAlertResultActivity.class);
        // The name set on the record above must reach the result screen's reputation_app_name view
        // unchanged.
        assertEquals("Drainer", ((TextView) result.findViewById(R.id.reputation_app_name)).getText().toString());
    }
}
