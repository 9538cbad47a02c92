/*
 * Fills InputAKActivity's code fields, presses submit and reads errorText or alertDialog for the
 * outcome. A group shorter than four characters gives the empty message, and a four-character
 * group with a non-alphanumeric character gives the wrong-code message. Neither of those reaches
 * the server. A well-formed code is sent to the server on port 18461, and its refusal leaves a
 * try-later dialog, an open activity and licence type 1.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.license.LicenseServerStandIn;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * Activation code entry: the format check, then redemption at the licence server, which refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class InputAKActivityTest {
    private LicenseServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // Clears the licence singletons so LicenseManager is built anew in this test.
        com.pelsavio.mobileutilities.optimizer.license.business.LicenseManagerTest.resetSingletons();
        server = new LicenseServerStandIn();
        // The same port that LicenseManagerTest uses for its server.
        server.start(18461);
    }

    @After
    public void tearDown() {
        // Stopped after each test so the port is free for the next one.
        server.stop();
    }

    /**
     * Writes the groups into gridFields in order. Fields beyond the given groups keep their text,
     * and more groups than fields would fail on get.
     */
    private static void type(InputAKActivity a, String... groups) {
        for (int i = 0; i < groups.length; i++) {
            ((EditText) a.gridFields.get(i)).setText(groups[i]);
        }
    }

    @Test
    public void badCodeIsRejectedAndRefusedCodeShowsTryLater() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InputAKActivity a = Robolectric.buildActivity(InputAKActivity.class).setup().get();

        // "EF" has only two characters; the test expects the empty message for it, not the
        // wrong-code one.
        type(a, "ABCD", "EF", "1234", "5678", "9ABC");
        a.submitButton.performClick();
        assertEquals(app.getString(R.string.enter_ak_err_msg_empty), a.errorText.getText().toString());

        // "EF!H" has the right length but holds '!', which gives the wrong-code message.
        type(a, "ABCD", "EF!H", "1234", "5678", "9ABC");
        a.submitButton.performClick();
        assertEquals(app.getString(R.string.enter_ak_err_msg_wrong), a.errorText.getText().toString());
        // The server log stays empty, so both rejections happened locally.
        assertTrue(server.requests.isEmpty());

        // Lower-case letters pass the format check.
        type(a, "abcd", "efgh", "1234", "5678", "9abc");
        a.submitButton.performClick();
        // The server's answer arrives asynchronously. This polls up to 200 times with 50 ms
        // sleeps, about ten seconds, idling the main looper each round so a posted dialog can
        // appear.
        for (int i = 0; i < 200 && a.alertDialog == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        AlertDialog d = a.alertDialog;
        assertTrue(d != null && d.isShowing());
        assertEquals(app.getString(R.string.try_again_later), Shadows.shadowOf(d).getMessage().toString());
        // Either licence endpoint counts as reaching the server.
        assertTrue(server.requests.contains("/UniService/Longevity/ExtendLicenseByAK")
                || server.requests.contains("/UniService/Longevity/GetAuthKey"));
        assertFalse(a.isFinishing());
        // Still type 1, the fresh-install value seen in LicenseManagerTest.
        assertEquals(1, LicenseManager.getInstance(app).getLicenseType());
    }
}
