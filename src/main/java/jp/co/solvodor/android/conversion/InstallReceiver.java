/*
 * Handles install-referrer and boot broadcasts for conversion tracking. On install referrer, the
 * referrer extra is stored through the conversion manager and sent as an event by a tracker. On
 * boot, the fifteen-minute service is restarted when that conversion is still pending, since
 * alarms set before the reboot are lost.
 */
package jp.co.solvodor.android.conversion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReceiver extends BroadcastReceiver {

    private void handleReferrer(Context context, Intent intent) {
        // May be null when the broadcast has no such extra; it is still stored and tracked.
        String referrer = intent.getStringExtra("referrer");

        DebugLog.logInfo("ADMAGE_DEBUG", "referrer: " + referrer);

        ConversionManager vcm = new ConversionManager(context);
        vcm.setReferrer(referrer);

        ConversionTracker conversionTracker = new ConversionTracker(vcm);
        conversionTracker.trackEvent(referrer);
    }

    private void handleBootCompleted(Context context, Intent intent) {
        ConversionManager vcm = new ConversionManager(context);
        String fifteenMinCv = vcm.getFifteenMinCv();
        // Restarts only when the stored fifteen-minute flag is exactly "1" and that conversion is
        // not yet marked completed.
        if (!vcm.isFifteenMinConversionCompleted()
                && !ConversionUtil.isEmpty(fifteenMinCv) && fifteenMinCv.equals("1")) {
            DebugLog.logInfo("ADMAGE_DEBUG", "resetting service and alarmManager ");
            Intent serviceIntent = new Intent(context, ConversionService.class);
            context.startService(serviceIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.logInfo("ADMAGE_DEBUG", "---------- enter ----------");
        DebugLog.logInfo("ADMAGE_DEBUG", "action: " + intent.getAction());

        String action = intent.getAction();
        // The two checks are separate ifs, but the actions differ, so at most one handler runs per
        // broadcast.
        if ("com.android.vending.INSTALL_REFERRER".equals(action)) {
            handleReferrer(context, intent);
        } 

        if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
            handleBootCompleted(context, intent);
        }
    }
}
