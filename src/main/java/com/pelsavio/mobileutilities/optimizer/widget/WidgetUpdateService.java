/*
 * Short-lived service that carries out one widget action per start request. It hands long tasks to
 * TaskLauncher together with a main-looper WidgetUpdateHandler that receives their progress
 * messages. While a task runs, a Timer drives WidgetIconTimerTask to animate the widgets, and a
 * one-minute WidgetStopTimer stops the service if no finish message arrives. The handler calls
 * startCountDown, startUpdates, stopUpdates and scheduleAlarms back on this service. optimizer and
 * statusHelper are set in onCreate from the BatteryModelManager singleton and must be set before
 * any action is handled.
 */
package com.pelsavio.mobileutilities.optimizer.widget;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatterySample;
import com.pelsavio.mobileutilities.optimizer.phoneonly.PhoneOnlyController;
import com.pelsavio.mobileutilities.optimizer.task.TaskLauncher;
import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;

import java.util.Timer;

/*
 * <p>
 * Description: Updates widget
 * </p>
 */
public class WidgetUpdateService extends Service {
    /**
     * Each size has eight animation frames, matching the 0..7 index range in WidgetIconTimerTask.
     */
    public static final int[] icons1x1 = {R.drawable.circle_1x1_1, R.drawable.circle_1x1_2, R.drawable.circle_1x1_3, R.drawable.circle_1x1_4,
            R.drawable.circle_1x1_5, R.drawable.circle_1x1_6, R.drawable.circle_1x1_7, R.drawable.circle_1x1_8, };
    public static final int[] icons2x1 = {R.drawable.circle_2x1_1, R.drawable.circle_2x1_2, R.drawable.circle_2x1_3, R.drawable.circle_2x1_4,
            R.drawable.circle_2x1_5, R.drawable.circle_2x1_6, R.drawable.circle_2x1_7, R.drawable.circle_2x1_8, };
    public static final int[] icons4x1 = {R.drawable.circle_4x1_1, R.drawable.circle_4x1_2, R.drawable.circle_4x1_3, R.drawable.circle_4x1_4,
            R.drawable.circle_4x1_5, R.drawable.circle_4x1_6, R.drawable.circle_4x1_7, R.drawable.circle_4x1_8, };
    /**
     * Three colors, matching the 0..2 color index range in WidgetIconTimerTask.
     */
    public static final int[] colors = {R.color.white, R.color.spark_color_2, R.color.spark_color_3};
    private WidgetIconTimerTask updateTask;
    BatteryModelManager optimizer = null;
    /**
     * Bound to the main looper, so task messages, and scheduleAlarms called from them, run on the
     * main thread.
     */
    private Handler handler = new WidgetUpdateHandler(this, Looper.getMainLooper());
    private final int interval = 1000 * 60; //60 seconds
    private CountDownTimer countDownTimer = null;
    private Timer timer = null;
    private PhoneOnlyController statusHelper = null;

    /* (non-Javadoc)
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /* (non-Javadoc)
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        Log.d("widget", "WidgetUpdateService onCreate");
        // Both fields come from the same manager singleton; statusHelper is its power model, which
        // handleAction queries to choose between starting and stopping.
        statusHelper = BatteryModelManager.getInstance(getApplicationContext()).getPowerModel();
        super.onCreate();
        optimizer = BatteryModelManager.getInstance(getApplicationContext());
    }

    /* (non-Javadoc)
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("widget", "WidgetUpdateService onDestroy");
        // Cancels the animation timer so it does not keep updating widgets after the service is
        // gone.
        stopUpdates();
    }

    /* (non-Javadoc)
     * @see android.app.Service#onStart(android.content.Intent, int)
     */
    @Override
    public void onStart(Intent intent, int startId) {
        Log.d("widget", "WidgetUpdateService onStart");
        // Widget not enabled: reset all widgets and stop
        if (!WidgetUpdater.isWidgetEnabled(getApplicationContext())) {
            WidgetUpdater.updateAllWidgets(this);
            stopSelf();
            return;
        }
        if (intent == null) {
            stopSelf();
            return;
        }
        int actionType = intent.getIntExtra("action_type", -1);
        Log.d("widget", "actionType: " + actionType);
        if (-1 == actionType) {
            stopSelf();
            return;
        }
        handleAction(actionType);
        super.onStart(intent, startId);
    }

    /**
     * Handles widget action request
     * @param actionIndex action index
     */
    private void handleAction(final int actionIndex) {
        switch (actionIndex) {
        case 0:{
            TaskLauncher.optimize(this, handler);
            break;
        }
        // Toggles: stops the running mode if the power model reports it enabled, otherwise starts
        // it.
        case 1:{
            if (statusHelper.isEnabled()) {
                TaskLauncher.stopJaf(this, handler);
            } else {
                TaskLauncher.startJaf(this, handler);
            }
            break;
        }
        case 3:{
            BatterySample info = optimizer.getBatteryModelState();
            // The refresh and stopSelf happen only when the battery model returns a sample.
            if (info != null) {
                WidgetUpdater.updateWidgetsIfEnabled(getApplicationContext(), info.getVolume(), info.getStatus(), optimizer.getRemainingTime(), optimizer.getStandbyTime(), statusHelper.isEnabled());
                stopSelf();
            }
            break;
        }
        // Any other action, including 2, stops the service at once.
        default:{
            stopSelf();
            break;
        }
        }
    }

    /**
     * Starts 1min count down
     */
    final void startCountDown() {
        // Counts down 60,000 ms with one-second ticks; when it ends, WidgetStopTimer calls
        // stopSelf.
        countDownTimer = new WidgetStopTimer(this, (long) interval, 1000);
        countDownTimer.start();
    }

    /**
     * Stops 1min count down
     */
    final void stopCountDown() {
        // If no countdown was started the field is null; the resulting exception is caught and
        // printed.
        try {
            countDownTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts updating widget
     * @param actionType the reason for update
     */
    final void startUpdates(final int actionType) {
        // One Timer is kept between calls and is recreated only after stopUpdates clears it.
        if (timer == null) {
            timer = new Timer();
        }
        updateTask = new WidgetIconTimerTask(this, actionType);
        // The first frame comes after 1 ms, then one every 100 ms until stopUpdates cancels the
        // task.
        timer.schedule(updateTask, 1, 100);
    }

    /**
     * Stops updating widget
     */
    final void stopUpdates() {
        // Cancels the task and the timer, then drops both so the next startUpdates builds a new
        // Timer, because a cancelled Timer cannot be scheduled again.
        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Updates the widget remaining time step by step from remain - duration up to remain
     * @param remain remaining time of predict power
     * @param duration optimization duration
     */
    final void scheduleAlarms(final long remain, final long duration) {
        // The start value is the remaining time minus the improvement. With remain 3600 and
        // duration 300, the loop shows 3300, 3360, 3420, 3480 and 3540, and the final call shows
        // 3600.
        long loop = remain - duration;

        // A duration of zero or less skips the loop; each step sleeps 10 ms on the calling thread.
        for (long i = loop; i < remain; i += 60) {
            try {
                WidgetUpdater.updateWidgetsRemaining(WidgetUpdateService.this, i);
                Thread.sleep(10);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Log.e("widget", e.getMessage());
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.e("widget", e.getMessage());
            }
        }

        // The last display is always the exact remaining value, even when duration is not a
        // multiple of 60.
        WidgetUpdater.updateWidgetsTimeLeft(WidgetUpdateService.this, remain);
    }
}
