/*
 * Refreshes the widgets when the license state changes, using refreshAllWidgets on enable and
 * updateAllWidgets on disable, with the context given at construction.
 */
package com.pelsavio.mobileutilities.optimizer.widget;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.optimizer.license.business.LicenseChangeListener;

/**
 * <p>
 * Description: Listens to license change
 * </p>
 */
public class WidgetLicenseListener implements LicenseChangeListener {
    private Context context;

    /**
     * Constructor
     * @param context Context
     */
    public WidgetLicenseListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onEnable() {
        Log.d("widget", "widget license enable");
        // Unlike the other listeners, this one passes the stored context as given, not its
        // application context.
        WidgetUpdater.refreshAllWidgets(context);
    }

    @Override
    public void onDisable() {
        Log.d("widget", "widget license disable");
        WidgetUpdater.updateAllWidgets(context);
    }
}
