/*
 * Opens the developer test settings screen and checks three things. Its drain-alert switch must
 * write AppPreferences. A URL typed into the server dialog must be stored in TestPreferences and
 * appear in the server info. runTestAction must turn the drain alert back off. State is reset with
 * the application before each test and with null after it.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.settings.TestPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The developer test settings screen. */
@RunWith(RobolectricTestRunner.class)
public class Seeting4TestActivityTest {

    @Before
    public void freshState() throws Exception {
        CoreTestState.reset(RuntimeEnvironment.getApplication());
    }

    @After
    public void dropState() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void switchesAndUrlDialogWriteTestSettings() {
        Seeting4TestActivity a = Robolectric.buildActivity(Seeting4TestActivity.class).setup().get();
        // One click must turn the easy drain alert on from its starting state.
        a.drainAlertCheck.performClick();
        assertTrue(AppPreferences.isEasyDrainAlertEnabled());

        ((android.view.ViewGroup) a.drainAlertCheck.getParent()).getChildAt(4).performClick();
        // The row clicked just above is the fifth child, index 4, of the switch's parent, so
        // adding or moving a row in that layout changes which one is hit. The dialog it opens has
        // a custom view that is used as the URL field.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOfView(d)).setText("http://127.0.0.1:8080/wse");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the positive button posted before the stored URL is read.
        ShadowLooper.idleMainLooper();
        assertEquals("http://127.0.0.1:8080/wse", TestPreferences.getFakeWseUrl());
        assertTrue(a.serverInfo.getText().toString().contains("127.0.0.1:8080/wse"));

        a.runTestAction();
        // After runTestAction the easy drain alert must be off.
        assertEquals(false, AppPreferences.isEasyDrainAlertEnabled());
    }

    /**
     * Returns the view that was set on the alert dialog, as recorded by Robolectric's
     * ShadowAlertDialog.
     */
    static android.view.View shadowOfView(AlertDialog d) {
        return org.robolectric.Shadows.shadowOf(d).getView();
    }
}
