/*
 * Drives the launcher activity the way the system would and checks three paths: a fresh install
 * accepting the EULA, a second start that skips it, and declining it. launch resolves and builds
 * the activity, and screen with print dumps the visible text of the window and any showing dialog
 * to standard output. The Config line replaces the tab classes with the RealTabs shadows so the
 * main screen can be built. Shared statics are set in host before each test because they survive
 * between tests.
 */
package com.pelsavio.mobileutilities.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.service.OptimizerService;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.ui.OptimizerMainEntry;
import com.pelsavio.mobileutilities.optimizer.ui.RealTabs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: builds the manifest's MAIN/LAUNCHER activity (after OptimizerApplication) and
 * prints what its first screen shows. `mvn -B test -Dtest=StartAppTest` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealActivityGroup.class, RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class,
        RealTabs.RealTabSpec.class, RealTabs.TabActivities.class})
public class StartAppTest {

    @Before
    public void host() {
        // statics outlive a test in Robolectric's shared class loader: start each as a fresh install
        AppPreferences.setEulaAccepted(false);
        AppHost.bindOptimizerService();
    }

    // Finds the launcher through the package manager rather than by name, so a manifest change is
    // followed. The size check fails if there are zero launchers or several. The explicit
    // component makes the intent match what the system would deliver, and setup() runs the
    // activity through create, start, resume and visible.
    static ActivityController<Activity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        String name = launchers.get(0).activityInfo.name;
        main.setComponent(new ComponentName(app, name));
        @SuppressWarnings("unchecked")
        Class<Activity> launcher = (Class<Activity>) Class.forName(name);
        return Robolectric.buildActivity(launcher, main).setup();
    }

    // Depth-first walk of the view tree. A view that is not VISIBLE (INVISIBLE or GONE) hides its
    // whole subtree. Only TextViews with non-empty text are printed, buttons among them; for
    // example a visible Button reading OK prints as "  [Button] OK".
    static void print(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  [").append(v.getClass().getSimpleName()).append("] ")
                    .append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    // Prints a header with the activity's class name, then the window, then the latest alert
    // dialog, but only while it is showing. A dismissed dialog is left out.
    static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("Screen " + activity.getClass().getName() + "\n");
        print(activity.getWindow().getDecorView(), out);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("Dialog\n");
            print(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    @Test
    public void freshInstallShowsEulaAndAcceptingOpensTheMainScreen() throws Exception {
        // Confirms the manifest's application class is in use, so its startup ran before the
        // launcher was built.
        assertTrue(RuntimeEnvironment.getApplication() instanceof OptimizerApplication);
        Activity welcome = launch().get();
        System.out.print(screen(welcome));

        AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(eula);
        assertTrue(eula.isShowing());
        assertFalse(AppPreferences.isEulaAccepted());

        eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click handler may post work, so the main looper is idled before the preference and
        // the started activity are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPreferences.isEulaAccepted());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(OptimizerMainEntry.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // Builds the main entry from the very intent the welcome screen started, so its extras are
        // carried over.
        System.out.print(screen(Robolectric.buildActivity(OptimizerMainEntry.class, next).setup().get()));
        List<String> started = new ArrayList<String>();
        // Drains the whole started-service queue; only membership is checked, not order, and the
        // list is the failure message.
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(String.valueOf(service.getComponent()));
        }
        assertTrue(started.toString(), started.contains(
                new ComponentName(RuntimeEnvironment.getApplication(), OptimizerService.class).toString()));
    }

    @Test
    public void secondStartSkipsTheEulaAndPassesTheTabOn() throws Exception {
        // Acceptance is stored before launch, so no dialog may appear; getLatestAlertDialog must
        // stay null.
        AppPreferences.setEulaAccepted(true);
        Activity welcome = launch().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(OptimizerMainEntry.class.getName(), next.getComponent().getClassName());
        // With 0 as the default, reading -1 proves the extra was set explicitly rather than
        // missing.
        assertEquals(-1, next.getIntExtra("tab_select", 0));
    }

    @Test
    public void decliningTheEulaLeavesTheApp() throws Exception {
        Activity welcome = launch().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welcome.isFinishing());
        assertFalse(AppPreferences.isEulaAccepted());
        // Null means declining started nothing before the activity finished.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
