/*
 * Stores one optimize record, then drives the history list. The list must show one row, tapping
 * the row must open a details screen showing the record's code, and the clear menu item with its
 * confirmation must empty the list. State is reset before and after each test so the history
 * database starts and ends empty.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.history.HistoryManager;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.task.OptimizeRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** History list, details of a record, and clearing. */
@RunWith(RobolectricTestRunner.class)
public class HistoryScreensTest {

    @Before
    public void freshState() throws Exception {
        CoreTestState.reset(RuntimeEnvironment.getApplication());
    }

    @After
    public void dropState() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void listsRecordOpensDetailsAndClears() {
        OptimizeRecord record = new OptimizeRecord(0);
        // Code 73 is chosen so the details text can be searched for it.
        record.setCode(73);
        record.setItems(Arrays.asList("com.example.app"));
        record.setTime(System.currentTimeMillis());
        new HistoryManager(RuntimeEnvironment.getApplication()).addRecord(record);
        // The filter index is set before the activity is built, so the list loads under that
        // filter.
        AppPreferences.setHistoryFilterIndex(1);

        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(1, a.getListView().getAdapter().getCount());

        shadowOf(a.getListView()).performItemClick(0);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(HistoryDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen is built from the exact intent the list sent, so it gets the record
        // the way the app passes it.
        HistoryDetailsActivity d = Robolectric.buildActivity(HistoryDetailsActivity.class, details).setup().get();
        assertTrue(((TextView) d.findViewById(R.id.oh_detail_content)).getText().toString().contains("73"));

        // Menu item id 2 opens the clear confirmation. After the positive button, the looper is
        // idled so the list refresh runs before the count is read.
        a.onOptionsItemSelected(new RoboMenuItem(2));
        AlertDialog clear = ShadowAlertDialog.getLatestAlertDialog();
        clear.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, a.getListView().getAdapter().getCount());
    }
}
