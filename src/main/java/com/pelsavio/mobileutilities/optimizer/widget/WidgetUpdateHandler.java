/*
 * Runs on the looper given by WidgetUpdateService and turns task messages into service actions.
 * Start messages begin the one-minute stop countdown, refresh all widgets, start the icon
 * animation with a mode and set the running flag. Finish messages undo these steps, then refresh
 * the time display from the battery model and stop the service. The mode and battery sample fields
 * persist across messages on this handler.
 */
package com.pelsavio.mobileutilities.optimizer.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatterySample;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

/*
 * <p>
 * Description: Handles widget actions
 * </p>
 */
class WidgetUpdateHandler extends Handler {
    final WidgetUpdateService service;
    /**
     * Battery status used for the charging test; it starts at 1 and keeps its last value when no
     * sample is available.
     */
    int mode = 1;
    BatterySample batteryInfo = null;

    WidgetUpdateHandler(WidgetUpdateService service1, Looper looper) {
        super(looper);
        service=service1;
    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Each finish branch cancels the countdown and the animation before clearing the running
        // flag, so battery listener updates are no longer skipped.
        case 1002:
            service.stopCountDown();
            service.stopUpdates();
            AppPreferences.setWidgetJafRunning(false);
            batteryInfo = service.optimizer.getBatteryModelState();
            if (batteryInfo != null) {
                mode = batteryInfo.getStatus();
            }
            if (WidgetUpdater.isCharging(mode)) {
                WidgetUpdater.updateWidgetsChargeTime(service, service.optimizer.getStandbyTime());
            } else {
                // When not charging, the time-left display steps up by the stored improvement
                // before settling on the remaining time; see scheduleAlarms.
                service.scheduleAlarms(service.optimizer.getRemainingTime(), AppPreferences.getBatteryDurationImproved());
            }
            service.stopSelf();
            break;
        // The start branches differ only in the mode passed to startUpdates (4, 5 or 0), which the
        // icon task forwards to the widgets.
        case 1001:
            service.startCountDown();
            WidgetUpdater.updateAllWidgets(service);
            service.startUpdates(4);
            AppPreferences.setWidgetJafRunning(true);
            break;
        case 1003:
            service.startCountDown();
            WidgetUpdater.updateAllWidgets(service);
            service.startUpdates(5);
            AppPreferences.setWidgetJafRunning(true);
            break;
        case 1004:
            service.stopCountDown();
            service.stopUpdates();
            AppPreferences.setWidgetJafRunning(false);
            batteryInfo = service.optimizer.getBatteryModelState();
            if (batteryInfo != null) {
                mode = batteryInfo.getStatus();
            }
            if (WidgetUpdater.isCharging(mode)) {
                WidgetUpdater.updateWidgetsChargeTime(service, service.optimizer.getStandbyTime());
            } else {
                // This finish branch shows the remaining time directly, without the stepped
                // display.
                WidgetUpdater.updateWidgetsTimeLeft(service, service.optimizer.getRemainingTime());
            }
            service.stopSelf();
            break;
        case 1005:
            service.startCountDown();
            WidgetUpdater.updateAllWidgets(service);
            service.startUpdates(0);
            AppPreferences.setWidgetJafRunning(true);
            break;
        // Same as the other finish branches, plus a long toast with the result text; the
        // improvement is read before the display steps.
        case 1006:
            long duration;

            service.stopCountDown();
            service.stopUpdates();
            AppPreferences.setWidgetJafRunning(false);

            duration = AppPreferences.getBatteryDurationImproved();
            String resultText = service.getString(R.string.optimized_result);

            Toast.makeText(service.getBaseContext(),
                    resultText,
                    Toast.LENGTH_LONG).show();

            batteryInfo = service.optimizer.getBatteryModelState();
            if (batteryInfo != null) {
                mode = batteryInfo.getStatus();
            }
            if (WidgetUpdater.isCharging(mode)) {
                WidgetUpdater.updateWidgetsChargeTime(service, service.optimizer.getStandbyTime());
            } else {
                long remain = service.optimizer.getRemainingTime();
                service.scheduleAlarms(remain, duration);
            }
            service.stopSelf();
            break;
        // Unknown message codes only stop the service.
        default:
            service.stopSelf();
            break;
        }
    }
}
