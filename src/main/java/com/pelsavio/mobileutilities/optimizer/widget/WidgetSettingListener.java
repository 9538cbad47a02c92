/*
 * Forwards each change of the phone-only enabled state to WidgetUpdater so the widgets show the
 * new status, using the application context of the stored context.
 */
package com.pelsavio.mobileutilities.optimizer.widget;

import android.content.Context;

import com.pelsavio.mobileutilities.optimizer.phoneonly.StateListener;

/*
 * <p>
 * Description: Listens to settings change
 * </p>
 */
public class WidgetSettingListener implements StateListener {
    private Context context;

    /**
     * Constructor
     * @param context Context
     */
    public WidgetSettingListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        WidgetUpdater.updateWidgetsJaFStatus(context.getApplicationContext(), enabled);
    }

}
