/*
 * Feeds battery estimates into the widgets through WidgetUpdater with the application context.
 * Remaining-time reports update the time-left display, and time changes update the charge-time
 * display. Raw samples are ignored.
 */
package com.pelsavio.mobileutilities.optimizer.widget;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryListener;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatterySample;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryTimeEstimate;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

/*
 * <p>
 * Description: Listens to battery condition change
 * </p>
 */
public class WidgetBatteryChangeListener implements BatteryListener {
    private Context context;
    /**
     * Constructor
     * @param context Context
     */
    public WidgetBatteryChangeListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onBatteryStats(final BatteryTimeEstimate status) {
        Log.d("widget", "WidgetBatteryChangeListener get remain time");
        long remain = status.getRemainingTime();
        // While the running flag that WidgetUpdateHandler sets during an animated task is on,
        // remaining-time updates are skipped so they do not overwrite the animation.
        if (!AppPreferences.isWidgetJafRunning()) {
            WidgetUpdater.updateWidgetsTimeLeft(context.getApplicationContext(), remain);
        }
    }

    @Override
    public void onSample(final BatterySample uiInfo) {
    }

    @Override
    public void onTimeChanged(long time) {
        Log.d("widget", "WidgetBatteryChangeListener get charing time");
        // Charge-time updates are applied whatever the running flag says.
        WidgetUpdater.updateWidgetsChargeTime(context.getApplicationContext(), time);
    }
}
