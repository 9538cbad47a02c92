/*
 * Places a 4x1 widget on Robolectric's home screen, runs WidgetUpdateService for each intent the
 * widget sends, and checks the battery text and the toggle. The ProviderUpdates shadow bridges the
 * app's provider-based updates to the id-based updates that Robolectric's AppWidgetManager shadow
 * records. Every widget action is followed by runWidgetService, because a started service only
 * runs when the test builds it.
 */
package com.pelsavio.mobileutilities.optimizer.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetUpdateServiceTest.ProviderUpdates.class)
public class WidgetUpdateServiceTest {

    /**
     * Robolectric's home screen only takes updates by widget id; the app updates by provider, as
     * a launcher accepts.
     */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up every widget id bound to the provider and applies the views to all of them;
            // with no widget placed, the id array is empty.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CoreTestState.reset(app);
    }

    @After
    public void tearDown() throws Exception {
        CoreTestState.reset(null);
    }

    /** The system runs the widget service for an intent the widget sent. */
    private void runWidgetService() {
        // Fails if the widget started nothing or started a different service. Otherwise it replays
        // the intent through one create and one startCommand.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(WidgetUpdateService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(WidgetUpdateService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void placedWidgetShowsTheBatteryAndItsToggleStartsJustAPhone() throws Exception {
        CoreTestState.startApp(app);
        // A 64 percent discharging battery is sent before the widget exists. The services started
        // so far are then cleared, so the next started service is the widget's own.
        CoreTestState.sendBattery(app, 64, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        shadowOf(app).clearStartedServices();

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(Widget4x1Provider.class, R.layout.widget_4x1_layout);
        runWidgetService();
        View widget = widgets.getViewFor(id);
        // The first service run renders the battery level as 64%.
        assertEquals("64%", ((TextView) widget.findViewById(R.id.longevity_battery_volume)).getText().toString());

        // The toggle click starts the service again. The power model is enabled asynchronously, so
        // await polls until it reports enabled.
        widget.findViewById(R.id.longevity_toggle_jaf).performClick();
        runWidgetService();
        CoreTestState.await(() -> BatteryModelManager.getInstance(app).getPowerModel().isEnabled());
    }
}
