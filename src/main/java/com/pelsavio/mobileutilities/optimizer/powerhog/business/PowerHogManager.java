/*
 * Reads the battery statistics by reflection on hidden platform classes and turns their timers
 * into drain values. getPowerHogList loads the stats, computes the battery realtime, lets
 * addAppUsage and addPartUsage append sippers, then rescales each value to a percent of their sum
 * and sorts. Each reflective step catches its own failure and falls back to null, zero or an early
 * return, so a platform without these classes gives no drain entries instead of an exception. The
 * only state is the context and the power profile set in the constructor; every call builds a
 * fresh list.
 */
package com.pelsavio.mobileutilities.optimizer.powerhog.business;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.ui.OptimizerMainPowerHogActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the power hog list: per-app drain (cpu, wake locks, gps) and per-part drain (screen,
 * calls, Wi-Fi, Bluetooth, standby radio, idle cpu) from the hidden battery statistics, each
 * weighed with the device's power profile.
 */
public class PowerHogManager {
    private static final String TAG = LogTag.getTag(PowerHogManager.class);

    /** BatteryStats.STATS_SINCE_CHARGED */
    private static final int STATS_SINCE_CHARGED = 0;
    /** BatteryStats.WAKE_TYPE_PARTIAL */
    private static final int WAKE_TYPE_PARTIAL = 0;
    /** BatteryStats.Uid.Sensor.GPS */
    private static final int SENSOR_GPS = -10000;

    private final Context context;
    /**
     * Supplies the average current of each component and the number of cpu speed steps used to
     * weigh every timer.
     */
    private final PowerHogStats powerProfile;

    /**
     * One profile object is created per manager and shared by all its calls.
     */
    public PowerHogManager(Context context) {
        this.context = context;
        this.powerProfile = new PowerHogStats(context);
    }

    /**
     * @param runningOnly true for the running app processes (running state, memory and their share of
     *                    the drain filled in),
     *                    false for every app and part the statistics show, highest drain first
     * @return the sippers; power is the percent of the total drain
     */
    public List<BatterySipperExtend> getPowerHogList(boolean runningOnly) {
        // Stays empty when the statistics cannot be loaded, leaving the percent step nothing to
        // scale.
        List<BatterySipperExtend> list = new ArrayList<BatterySipperExtend>();
        Object stats = loadBatteryStats();
        if (stats != null) {
            // Realtime in microseconds since the last charge, passed to every timer read below.
            long batteryRealtime = computeBatteryRealtime(stats);
            addAppUsage(stats, batteryRealtime, list);
            addPartUsage(stats, batteryRealtime, list);
        }

        // The sum of the raw values counts as 100 percent; e.g. raw values 3 and 1 become 75 and
        // 25.
        double total = 0;
        for (BatterySipperExtend sipper : list) {
            total += sipper.getPowerValue();
        }
        for (BatterySipperExtend sipper : list) {
            // The total > 0 test keeps an empty list from dividing by zero.
            sipper.setPower(total > 0 ? sipper.getPowerValue() * 100 / total : 0);
        }
        // The sort shapes only the full list; addRunningApps builds its own list in process order.
        Collections.sort(list);
        if (runningOnly) {
            List<BatterySipperExtend> running = new ArrayList<BatterySipperExtend>();
            // Percents are already set at this point, so each running app copies a finished share.
            addRunningApps(running, list);
            return running;
        }
        return list;
    }

    /**
     * One sipper per running uid, with the share of the drain that the statistics give that uid.
     */
    private void addRunningApps(List<BatterySipperExtend> list, List<BatterySipperExtend> drains) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null; the running list then stays empty.
        if (procs == null) {
            return;
        }
        // Several processes can share one uid; the set keeps one sipper per uid, created by the
        // first process seen.
        Set<Integer> uids = new HashSet<Integer>();
        for (RunningAppProcessInfo proc : procs) {
            if (uids.add(proc.uid)) {
                // Starts with zero power and no name; a uid with no drain entry keeps that zero.
                BatterySipperExtend app = new BatterySipperExtend(context, null, DrainType.APP, 0,
                        new UidInfo(proc.uid), new double[] { 0 });
                // addAppUsage adds at most one app entry per uid, since SparseArray keys are
                // unique, so at most one match sets the share.
                for (BatterySipperExtend drain : drains) {
                    if (drain.isApp() && drain.uid == proc.uid) {
                        app.setPower(drain.getPower());
                    }
                }
                list.add(app);
            }
        }
    }

    /**
     * Reads the statistics of the battery stats service, or null where the platform gives none.
     */
    private Object loadBatteryStats() {
        // Obtained before the try so the finally recycles it even when reflection fails.
        Parcel parcel = Parcel.obtain();
        try {
            // ServiceManager is hidden from the SDK and is reached by reflection; a null binder
            // means no batterystats service.
            IBinder binder = (IBinder) Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String.class).invoke(null, "batterystats");
            if (binder == null) {
                return null;
            }
            // Wraps the binder in the IBatteryStats proxy so getStatistics can be called on it.
            Object service = Class.forName("com.android.internal.app.IBatteryStats$Stub")
                    .getMethod("asInterface", IBinder.class).invoke(null, binder);
            // The statistics arrive as a marshalled byte array.
            byte[] data = (byte[]) service.getClass().getMethod("getStatistics").invoke(service);
            parcel.unmarshall(data, 0, data.length);
            // Rewinds after unmarshall so createFromParcel reads from the first byte.
            parcel.setDataPosition(0);
            // The CREATOR of BatteryStatsImpl rebuilds the stats object from the parcel.
            Parcelable.Creator creator = (Parcelable.Creator) Class
                    .forName("com.android.internal.os.BatteryStatsImpl").getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (Throwable e) {
            if (DebugFlags.errorEnabled) {
                Log.e(TAG, "battery stats unavailable: " + e);
            }
            return null;
        } finally {
            parcel.recycle();
        }
    }

    private long computeBatteryRealtime(Object stats) {
        // elapsedRealtime is in milliseconds; times 1000 gives the microseconds the stats methods
        // take.
        long now = SystemClock.elapsedRealtime() * 1000;
        try {
            return (Long) stats.getClass().getMethod("computeBatteryRealtime", long.class, int.class)
                    .invoke(stats, now, STATS_SINCE_CHARGED);
        } catch (Throwable e) {
            // If the method cannot be called, the full uptime since boot is used instead.
            return now;
        }
    }

    /**
     * Milliseconds of a whole-device timer such as getScreenOnTime, 0 where it cannot be read.
     */
    private long timeOf(Object stats, String method, long batteryRealtime) {
        try {
            // The stats return microseconds; dividing by 1000 gives milliseconds, e.g. 5,000,000
            // becomes 5000.
            return (Long) stats.getClass().getMethod(method, long.class, int.class)
                    .invoke(stats, batteryRealtime, STATS_SINCE_CHARGED) / 1000;
        } catch (Throwable e) {
            // An unreadable timer counts as no use, so that part gets no sipper.
            return 0;
        }
    }

    /**
     * Calls a public no-argument method by name; any reflective failure propagates to the caller.
     */
    private static Object call(Object target, String method) throws Exception {
        return target.getClass().getMethod(method).invoke(target);
    }

    private void addAppUsage(Object stats, long batteryRealtime, List<BatterySipperExtend> list) {
        SparseArray uidStats;
        try {
            // Without per-uid stats no app sipper is added, but addPartUsage still runs
            // afterwards.
            uidStats = (SparseArray) call(stats, "getUidStats");
        } catch (Exception e) {
            return;
        }
        int speedSteps = powerProfile.getNumSpeedSteps();
        // Both currents are looked up once per call, not once per uid.
        double awakePower = powerProfile.getAveragePower("cpu.awake");
        double gpsPower = powerProfile.getAveragePower("gps.on");
        for (int i = 0; i < uidStats.size(); i++) {
            Object u = uidStats.valueAt(i);
            double power = 0;
            long cpuTime = 0;
            long wakeLockTime = 0;
            long gpsTime = 0;
            int uid = uidStats.keyAt(i);
            try {
                // cpu: user and system time of each process, spread over the speed steps
                for (Iterator it = ((Map) call(u, "getProcessStats")).values().iterator(); it.hasNext();) {
                    ProcReflector proc = new ProcReflector(it.next());
                    // Sum of user and system time scaled by ten, also added to cpuTime below.
                    long procTime = (proc.userTime(STATS_SINCE_CHARGED) + proc.systemTime(STATS_SINCE_CHARGED)) * 10;
                    long[] stepTimes = new long[speedSteps];
                    long totalSteps = 0;
                    // Time at each speed step sets how procTime is spread; e.g. step times 30 and
                    // 10 weigh 75 percent of procTime with step 0's current and 25 percent with
                    // step 1's.
                    for (int s = 0; s < speedSteps; s++) {
                        stepTimes[s] = proc.timeAtCpuSpeedStep(s, STATS_SINCE_CHARGED);
                        totalSteps += stepTimes[s];
                    }
                    // The totalSteps > 0 test skips the spread when no step time is recorded,
                    // avoiding a division by zero; the time still counts in cpuTime.
                    for (int s = 0; s < speedSteps && totalSteps > 0; s++) {
                        power += procTime * ((double) stepTimes[s] / totalSteps)
                                * powerProfile.getAveragePower("cpu.active", s);
                    }
                    cpuTime += procTime;
                }
                // wake locks keep the cpu awake
                for (Iterator it = ((Map) call(u, "getWakelockStats")).values().iterator(); it.hasNext();) {
                    // Only the partial wake timer is read; a null timer adds nothing.
                    TimerReflector timer = new UidWakelock(it.next()).getWakeTime(WAKE_TYPE_PARTIAL);
                    if (timer != null) {
                        // Microseconds to milliseconds, as in timeOf.
                        wakeLockTime += timer.getTotalTime(batteryRealtime, STATS_SINCE_CHARGED) / 1000;
                    }
                }
                // Wake-lock milliseconds times the awake current.
                power += wakeLockTime * awakePower;
                // gps
                for (Iterator it = ((Map) call(u, "getSensorStats")).values().iterator(); it.hasNext();) {
                    UidSensor sensor = new UidSensor(it.next());
                    TimerReflector timer = sensor.getSensorTime();
                    // Only the GPS handle counts; other sensors add nothing.
                    if (sensor.getHandle() == SENSOR_GPS && timer != null) {
                        gpsTime += timer.getTotalTime(batteryRealtime, STATS_SINCE_CHARGED) / 1000;
                    }
                }
                power += gpsTime * gpsPower;
            } catch (Exception e) {
                if (DebugFlags.errorEnabled) {
                    Log.e(TAG, "uid " + uid + ": " + e);
                }
            }
            // Uids with no drain are left out of the list.
            if (power > 0) {
                BatterySipperExtend sipper = new BatterySipperExtend(context, null, DrainType.APP, 0,
                        new UidInfo(uid), new double[] { power / 3600000 });
                sipper.cpuTime = cpuTime;
                sipper.wakeLockTime = wakeLockTime;
                sipper.gpsTime = gpsTime;
                list.add(sipper);
            }
        }
    }

    private void addPartUsage(Object stats, long batteryRealtime, List<BatterySipperExtend> list) {
        // Battery realtime in milliseconds, matching the timers from timeOf.
        long realtime = batteryRealtime / 1000;
        long screenOn = timeOf(stats, "getScreenOnTime", batteryRealtime);
        long phoneOn = timeOf(stats, "getPhoneOnTime", batteryRealtime);
        // Screen and call time are read once each; call time is reused for the standby radio
        // below.
        addPart(list, DrainType.SCREEN, screenOn * powerProfile.getAveragePower("screen.on"));
        addPart(list, DrainType.PHONE, phoneOn * powerProfile.getAveragePower("radio.active"));
        addPart(list, DrainType.WIFI, timeOf(stats, "getWifiOnTime", batteryRealtime)
                * powerProfile.getAveragePower("wifi.on"));
        addPart(list, DrainType.BLUETOOTH, timeOf(stats, "getBluetoothOnTime", batteryRealtime)
                * powerProfile.getAveragePower("bluetooth.on"));
        // Standby radio covers the time outside calls, clamped at zero should the call timer
        // exceed the realtime.
        addPart(list, DrainType.CELL, Math.max(0, realtime - phoneOn) * powerProfile.getAveragePower("radio.on"));
    }

    private void addPart(List<BatterySipperExtend> list, DrainType type, double power) {
        // Zero values add no part, so unused parts stay out of the list and out of the total.
        if (power > 0) {
            // named as the pie's legend names the part
            list.add(new BatterySipperExtend(context, OptimizerMainPowerHogActivity.getLegendText(context, type),
                    type, R.drawable.ic_power_system, null, new double[] { power / 3600000 }));
        }
    }
}
