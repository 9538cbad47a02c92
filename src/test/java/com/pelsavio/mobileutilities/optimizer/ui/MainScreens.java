package com.pelsavio.mobileutilities.optimizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Test helper: opens the main screens the way the app does, from the manifest's launcher.
 */
final class MainScreens {
    private MainScreens() {
    }

    /** A start of the app with the EULA accepted and OptimizerService running and bound. */
    static void startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The reset runs first so earlier tests leave nothing behind. CoreTestState.startApp then
        // brings the app up on that state.
        CoreTestState.reset(app);
        CoreTestState.startApp(app);
    }

    /** The launcher with the EULA already accepted; it forwards to the tab hub. */
    static Intent startFromLauncher(int tab) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Takes the first launcher activity of the manifest. Its name serves both as the component
        // and, through Class.forName, as the class to build, so it must be on the test classpath.
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        String name = launchers.get(0).activityInfo.name;
        main.setComponent(new ComponentName(app, name));
        // tab_select is handed on to the hub. OptimizerMainEntryTest passes -1 for a first-run
        // start.
        main.putExtra("tab_select", tab);
        @SuppressWarnings("unchecked")
        Class<Activity> launcher = (Class<Activity>) Class.forName(name);
        Activity welcome = Robolectric.buildActivity(launcher, main).setup().get();
        // With the EULA accepted, the launcher only forwards, and the intent it started must
        // target OptimizerMainEntry.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(OptimizerMainEntry.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The hub on the given tab, past the first-run tutorial and what's-new screens. */
    static OptimizerMainEntry openHub(int tab) throws Exception {
        startApp();
        // Set after startApp's reset and before the hub is built, so neither first-run screen
        // opens.
        AppPreferences.setReadTutorial(true);
        AppPreferences.setWhatsNewChecked(true);
        return Robolectric.buildActivity(OptimizerMainEntry.class, startFromLauncher(tab)).setup().get();
    }

    /** Builds the activity that the given one started last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // activity. A null intent fails here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
