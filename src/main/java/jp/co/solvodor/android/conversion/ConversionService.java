/*
 * Alarm-driven service that waits fifteen minutes from a persisted first-start time and then sends
 * the fifteen-minute conversion. Each run loads or saves the start time, rearms one alarm that
 * restarts this service, and once the window has passed asks the tracker to send. When the tracker
 * reports completion, the service stops itself, cancels the alarm and clears the tracker's cache.
 * The boot receiver restarts this service because alarms do not survive a reboot.
 */
package jp.co.solvodor.android.conversion;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class ConversionService extends Service {

    private final IBinder binder = new ServiceBinder(this);
    private FifteenMinConversionTracker conversionTask;
    private PendingIntent alarmIntent;

    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }

    @Override
    public void onStart(final Intent intent, final int startId) {
        // The first run stores its own time, so later runs, including those after a restart,
        // measure from that same moment.
        long startTime;

        // 最初は保存された時間がない場合
        String savedTime = ConversionUtil.loadProperty(getApplicationContext(), "__SOLVODOR_START_TIME__", "start_time");
        if (ConversionUtil.isEmpty(savedTime)) {
            startTime = System.currentTimeMillis();
            ConversionUtil.saveProperty(getApplicationContext(), "__SOLVODOR_START_TIME__", "start_time", String.valueOf(startTime));
        } else {
            // A saved value that is not a number makes parseLong throw out of onStart.
            startTime = Long.parseLong(ConversionUtil.loadProperty(getApplicationContext(), "__SOLVODOR_START_TIME__", "start_time"));
        }

        long current = System.currentTimeMillis();

        long next = 0;
        // Example: start at T, run at T+5min gives an alarm at T+20min; the run at T+20min is past
        // the window, so it retries every 10 seconds until completed.
        if (current >= startTime + 15 * 60 * 1000) {
            // 次のアラームを10秒に設定
            next = current + 10000;
        } else {
            // 15分
            next = current + 15 * 60 * 1000;
        }
        // Request code 0 and the same intent give an equivalent PendingIntent each time, so set
        // replaces the earlier alarm and cancel below finds it.
        alarmIntent = PendingIntent.getService(this, 0, new Intent(this,
                ConversionService.class), 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake a sleeping device.
        alarmManager.set(AlarmManager.RTC, next, alarmIntent);

        if (System.currentTimeMillis() >= startTime + 15 * 60 * 1000) {
            ConversionManager vcm = new ConversionManager(getApplicationContext());

            conversionTask = new FifteenMinConversionTracker(vcm);
            conversionTask.send();

            // If the send is not completed, the 10-second alarm already set brings the service
            // back to try again.
            if (conversionTask.isCompleted()) {
                stopSelf();
                alarmManager.cancel(alarmIntent);
                DebugLog.logInfo("ADMAGE_DEBUG", "15min conversion finished");
                conversionTask.clearCache();
            }
        }
    }

    @Override
    public void onDestroy() {
    }
}
