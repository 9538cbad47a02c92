/*
 * Runs the sign-in and registration screens against a LicenseServerStandIn listening on a fixed
 * port. Setup clears the licence singletons, the core test state and the cached OptimizerSettings
 * preferences, then starts the app and the server, in that order; teardown stops the server before
 * resetting state. The sign-in test walks from Entry to Login, through the EULA check and the
 * server's refusal, to a network-error broadcast. The registration test walks from e-mail
 * validation through the agreement dialog into the main screen.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.account.storage.AccountStore;
import com.pelsavio.mobileutilities.optimizer.config.prefs.OptimizerSettings;
import com.pelsavio.mobileutilities.optimizer.ui.OptimizerMainEntry;
import com.pelsavio.mobileutilities.optimizer.license.LicenseServerStandIn;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManagerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Entry → Login against the refusing account/licence server: the sign-in ends in its error path,
 * nobody is signed in and the licence stays trial.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private Application app;
    private LicenseServerStandIn server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LicenseManagerTest.resetSingletons();
        CoreTestState.reset(app);
        // The static sPreferences field of OptimizerSettings is cleared by reflection so that no
        // preferences object cached by an earlier test is used; this happens before
        // CoreTestState.startApp runs.
        java.lang.reflect.Field prefs = OptimizerSettings.class.getDeclaredField("sPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        CoreTestState.startApp(app);
        // The LicenseServerStandIn listens on the port the sign-in requests go to, and its
        // requests list records each path it is asked for.
        server = new LicenseServerStandIn();
        server.start(18461);
    }

    @After
    public void tearDown() throws Exception {
        // The server is stopped first, which frees the port for the next test that starts one.
        server.stop();
        CoreTestState.reset(null);
    }

    @Test
    public void refusedSignInShowsErrorAndGrantsNothing() throws Exception {
        Entry entry = Robolectric.buildActivity(Entry.class).setup().get();
        // Entry only starts Login here. The test then builds Login itself, because Robolectric
        // records started activities without launching them.
        entry.loginButton.performClick();
        assertEquals(Login.class.getName(),
                Shadows.shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText("user@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        // Without the EULA box ticked, the sign-in is refused locally: the toast names the missing
        // agreement and the server has received no request.
        login.findViewById(R.id.sign_in).performClick();
        assertEquals(app.getString(R.string.eula_not_agreed), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());

        login.eulaCheckBox.setChecked(true);
        login.findViewById(R.id.sign_in).performClick();
        // The sign-in runs in the background while progressDialog is set. Each pass idles the main
        // looper and then sleeps 50 ms, for up to 200 passes (about 10 seconds).
        for (int i = 0; i < 200 && login.progressDialog != null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // After the refusal the generic error toast shows, the GetAuthKey path has been requested,
        // no account is signed in, Login stays open, and the licence type is still 1.
        assertEquals(app.getString(R.string.normal_error), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.contains("/UniService/Longevity/GetAuthKey"));
        assertFalse(new AccountStore(app).isSignedIn());
        assertFalse(login.isFinishing());
        assertEquals(1, LicenseManager.getInstance(app).getLicenseType());

        // The network-error broadcast carries the package name as its category. Once the looper
        // has run, the newest dialog must be titled with network_error, while Entry stays open.
        Intent netError = new Intent("longevity.createaccount.net.error").addCategory(app.getPackageName());
        app.sendBroadcast(netError);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.network_error), String.valueOf(Shadows.shadowOf(dialog).getTitle()));
        assertFalse(entry.isFinishing());
    }

    @Test
    public void registrationChecksEmailThenAgreementOpensMainScreen() throws Exception {
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // A malformed address shows the format error under the field and leaves registration
        // required.
        reg.emailField.setText("not-an-email");
        reg.findViewById(R.id.button_submit).performClick();
        assertEquals(app.getString(R.string.incorrect_email_format),
                ((android.widget.TextView) reg.findViewById(R.id.tv_email_error_msg)).getText().toString());
        assertTrue(OptimizerSettings.isRegistrationRequired());

        reg.emailField.setText("user@example.com");
        reg.findViewById(R.id.button_submit).performClick();
        // A valid address raises the agreement dialog. Accepting it and idling the looper clears
        // the registration flag, stores the address as "account" in the "wse" preferences, starts
        // OptimizerMainEntry and finishes the activity, with the licence type still 1.
        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(OptimizerSettings.isRegistrationRequired());
        assertEquals("user@example.com", app.getSharedPreferences("wse", 0).getString("account", null));
        assertEquals(OptimizerMainEntry.class.getName(),
                Shadows.shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reg.isFinishing());
        assertEquals(1, LicenseManager.getInstance(app).getLicenseType());
    }
}
