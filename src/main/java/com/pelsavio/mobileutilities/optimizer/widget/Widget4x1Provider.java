/*
 * Home-screen provider for the 4x1 widget, built like the 1x1 and 2x1 providers. It logs lifecycle
 * callbacks and records a tracking event labelled for this size when the first instance is placed.
 * On each system update it either requests a refresh of all widgets or disables only the 4x1
 * widget, depending on the enabled check in WidgetUpdater.
 */
package com.pelsavio.mobileutilities.optimizer.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.mobileutilities.common.tracker.EventTracker;

/*
 * <p>
 * Description: Provides the info of widget 4*1
 * </p>
 */
public class Widget4x1Provider extends AppWidgetProvider {

	/* (non-Javadoc)
	 * @see android.appwidget.AppWidgetProvider#onDeleted(android.content.Context, int[])
	 */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    /* (non-Javadoc)
     * @see android.appwidget.AppWidgetProvider#onDisabled(android.content.Context)
     */
    @Override
    public void onDisabled(Context context) {
        Log.d("widget", "Widget 4x1 onDisabled");
    	super.onDisabled(context);
    }

    /* (non-Javadoc)
     * @see android.appwidget.AppWidgetProvider#onEnabled(android.content.Context)
     */
    @Override
    public void onEnabled(Context context) {
    	Log.d("widget", "Widget 4x1 onEnabled");
        super.onEnabled(context);
        // The event is sent once per onEnabled, after the base call, with a count of one.
        EventTracker.trackEvent(context, EventTracker.WIDGET_ENABLED_ID, "Widget4x1",
                "Widget4x1", 1);
    }

    /* (non-Javadoc)
     * @see android.appwidget.AppWidgetProvider#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class turns each widget broadcast into the matching callback, so this
        // delegation must stay.
        super.onReceive(context, intent);
    }

    /* (non-Javadoc)
     * @see android.appwidget.AppWidgetProvider#onUpdate(android.content.Context, android.appwidget.AppWidgetManager, int[])
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        Log.d("widget", "Widget 4x1 onUpdate");

        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // A refresh request covers every widget size, while the disabled branch touches only the
        // 4x1 widget.
        if (WidgetUpdater.isWidgetEnabled(context)) {
            WidgetUpdater.requestWidgetUpdate(context);
        } else {
            WidgetUpdater.disableWidget4x1(context);
        }
    }
}
