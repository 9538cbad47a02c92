/*
 * refresh takes or reuses a BatteryStatsWrapper snapshot and stores the device-wide byte counters.
 * processAppUsage then adds up each uid's CPU, wakelock, network, wifi and GPS power into one
 * sipper. Finally, screen, wifi, bluetooth and radio times are priced with the power profile. Each
 * power is an average current from PowerProfileWrapper times a time in ms, turned into mAh by
 * toMah. The getters return fields from the latest refresh only, so they read zeros and an empty
 * list until the first refresh.
 */
package com.pelsavio.masia.core;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the battery stats of the system once per refresh and turns them into device totals and
 * one BatterySipperExtend per app uid. Times are in milliseconds, powers in mAh, counters are
 * totals since the stats were last reset, so callers diff two readings. Every value is 0 (and the
 * sipper list empty) where the system gives no battery stats.
 */
public class StatsCollector {

    // BatteryStats.STATS_SINCE_CHARGED: counters that only grow between two collections.
    static final int WHICH = 0;
    // BatteryStats.WAKE_TYPE_PARTIAL
    static final int WAKE_TYPE_PARTIAL = 0;
    // BatteryStats.Uid.Sensor.GPS
    static final int SENSOR_GPS = -10000;

    final Context context;
    final PowerProfileWrapper powerProfile;
    /**
     * Null until the first refresh. It is kept between refreshes so that refresh(false) can
     * recompute from the same snapshot.
     */
    BatteryStatsWrapper stats;

    /**
     * Replaced rather than cleared on each refresh, so a list handed out earlier keeps its
     * contents.
     */
    private List<BatterySipperExtend> sippers = new ArrayList<BatterySipperExtend>();
    private long timeWifi, timeBluetooth, time3G, timeGps, timeScreenOn;
    private double wifiPower, bluetoothPower, screenPower, totalPower;
    private long mobileBytesReceived, mobileBytesSent, totalBytesReceived, totalBytesSent;

    /**
     * The power profile is created once here and reused; no stats are read until refresh.
     */
    public StatsCollector(Context context) {
        this.context = context;
        this.powerProfile = new FallbackPowerProfile(context);
    }

    /**
     * Recomputes every value; reload reads a new snapshot from the system, otherwise the last one
     * is used again.
     */
    public void refresh(boolean reload) {
        if (reload || stats == null) {
            stats = new BatteryStatsWrapper();
        }
        // A new list is made per refresh. timeGps and totalPower are zeroed here because
        // processAppUsage adds to them.
        sippers = new ArrayList<BatterySipperExtend>();
        timeGps = 0;
        totalPower = 0;
        if (!stats.hasStats()) {
            timeWifi = timeBluetooth = time3G = timeScreenOn = 0;
            wifiPower = bluetoothPower = screenPower = 0;
            mobileBytesReceived = mobileBytesSent = totalBytesReceived = totalBytesSent = 0;
            return;
        }
        // elapsedRealtime is in ms and the stats API takes microseconds, hence the multiplication
        // by 1000. The result is also in microseconds, which is why the times below are divided by
        // 1000.
        long uSecTime = stats.computeBatteryRealtime(SystemClock.elapsedRealtime() * 1000, WHICH);

        // The byte counters must be set before processAppUsage runs, because averageCostPerByte
        // reads them to price each uid's traffic.
        mobileBytesReceived = stats.getMobileTcpBytesReceived(WHICH);
        mobileBytesSent = stats.getMobileTcpBytesSent(WHICH);
        totalBytesReceived = stats.getTotalTcpBytesReceived(WHICH);
        totalBytesSent = stats.getTotalTcpBytesSent(WHICH);

        processAppUsage(uSecTime);

        timeScreenOn = stats.getScreenOnTime(uSecTime, WHICH) / 1000;
        // Example: a screen.on average of 200 mA over 3,600,000 ms gives 720,000,000 mA·ms, which
        // toMah turns into 200 mAh.
        screenPower = toMah(timeScreenOn * powerProfile.getAveragePower("screen.on"));
        timeWifi = stats.getWifiOnTime(uSecTime, WHICH) / 1000;
        wifiPower = toMah(timeWifi * powerProfile.getAveragePower("wifi.on"));
        timeBluetooth = stats.getBluetoothOnTime(uSecTime, WHICH) / 1000;
        bluetoothPower = toMah(timeBluetooth * powerProfile.getAveragePower("bluetooth.on"));
        time3G = stats.getRadioDataUptime() / 1000;
        // Radio power only enters the total; no field keeps it on its own.
        totalPower += screenPower + wifiPower + bluetoothPower
                + toMah(time3G * powerProfile.getAveragePower("radio.active"));
    }

    // mA * ms -> mAh
    private static double toMah(double maMillis) {
        // Divides by 1000 to go from ms to s, then by 3600 to go from s to h.
        return maMillis / 1000 / 3600;
    }

    /**
     * Returns an average charge cost per byte in mA·s, weighting mobile and wifi costs by their
     * share of all bytes, or 0 when no bytes moved. Wifi bytes are total minus mobile. Mobile cost
     * is radio.active current divided by measured throughput: 1,000,000 bytes in 100,000 ms is
     * 10,000 bytes/s, so at 200 mA each byte costs 0.02 mA·s. Without radio uptime or mobile
     * bytes, the fixed mobile rate is used instead.
     */
    private double averageCostPerByte() {
        // Same rough speeds the system settings use: wifi 1 Mbps, mobile 200 kbps, in bytes/s.
        final double wifiBps = 1000000 / 8;
        final double mobileBps = 200000 / 8;
        long mobileData = mobileBytesReceived + mobileBytesSent;
        long wifiData = totalBytesReceived + totalBytesSent - mobileData;
        long radioDataUptimeMs = stats.getRadioDataUptime() / 1000;
        double mobileCost = radioDataUptimeMs > 0 && mobileData > 0
                ? powerProfile.getAveragePower("radio.active") / (mobileData * 1000.0 / radioDataUptimeMs)
                : powerProfile.getAveragePower("radio.active") / mobileBps;
        double wifiCost = powerProfile.getAveragePower("wifi.active") / wifiBps;
        if (wifiData + mobileData == 0) {
            return 0;
        }
        // mA*s per byte, weighted by the share of each network
        return (mobileCost * mobileData + wifiCost * wifiData) / (mobileData + wifiData);
    }

    /**
     * Builds one APP sipper per uid. CPU power comes from process times split over CPU speed
     * steps; partial wakelock, network, wifi running and GPS power are then added. All terms are
     * in mA·ms until the conversion to mAh.
     */
    private void processAppUsage(long uSecTime) {
        int speedSteps = powerProfile.getNumSpeedSteps();
        double costPerByte = averageCostPerByte();
        for (UidStatsWrapper uid : stats.getUidStats()) {
            long cpuTime = 0;
            long cpuFgTime = 0;
            double power = 0;
            for (Iterator it = uid.getProcessStats().values().iterator(); it.hasNext();) {
                ProcStatsWrapper proc = (ProcStatsWrapper) it.next();
                // user and system times are in units of 10 ms
                long procTime = (proc.getUserTime(WHICH) + proc.getSystemTime(WHICH)) * 10;
                cpuFgTime += proc.getForegroundTime(WHICH) * 10;
                long[] cpuSpeedStepTimes = new long[speedSteps];
                long totalTimeAtSpeeds = 0;
                for (int step = 0; step < speedSteps; step++) {
                    cpuSpeedStepTimes[step] = proc.getTimeAtCpuSpeedStep(step, WHICH);
                    totalTimeAtSpeeds += cpuSpeedStepTimes[step];
                }
                // A process with no recorded speed-step time gets a divisor of 1, so every ratio
                // is 0 and it adds no CPU power instead of dividing by zero.
                if (totalTimeAtSpeeds == 0) {
                    totalTimeAtSpeeds = 1;
                }
                for (int step = 0; step < speedSteps; step++) {
                    double ratio = (double) cpuSpeedStepTimes[step] / totalTimeAtSpeeds;
                    // Example: step times 30 and 10, procTime 1000 ms and step currents 100 and
                    // 200 mA give 0.75 × 1000 × 100 + 0.25 × 1000 × 200 = 125,000 mA·ms.
                    power += ratio * procTime * powerProfile.getAveragePower("cpu.active", step);
                }
                cpuTime += procTime;
            }
            // When foreground time exceeds the summed user and system time, the larger value is
            // reported as CPU time.
            if (cpuFgTime > cpuTime) {
                cpuTime = cpuFgTime;
            }
            // Converted before the wakelock, network, wifi and GPS terms are added, so cpuPower is
            // the CPU share alone.
            double cpuPower = toMah(power);

            long wakelockTime = 0;
            for (Iterator it = uid.getWakelockStats().values().iterator(); it.hasNext();) {
                TimerReflector timer = ((WakelockStatsWrapper) it.next()).getWakeTime(WAKE_TYPE_PARTIAL);
                if (timer != null) {
                    // Wakelock totals come in microseconds and are divided down to ms to match the
                    // other terms.
                    wakelockTime += timer.getTotalTime(uSecTime, WHICH) / 1000;
                }
            }
            power += wakelockTime * powerProfile.getAveragePower("cpu.awake");

            long bytesReceived = uid.getTcpBytesReceived(WHICH);
            long bytesSent = uid.getTcpBytesSent(WHICH);
            // costPerByte is in mA·s, so multiplying by 1000 brings it to mA·ms like the other
            // terms.
            power += (bytesReceived + bytesSent) * costPerByte * 1000;

            long wifiRunningTime = uid.getWifiRunningTime(uSecTime, WHICH) / 1000;
            power += wifiRunningTime * powerProfile.getAveragePower("wifi.on");

            long gpsTime = 0;
            for (Iterator it = uid.getSensorStats().entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                SensorStatsWrapper sensor = (SensorStatsWrapper) entry.getValue();
                TimerReflector timer = sensor.getSensorTime();
                // Only the sensor whose handle is SENSOR_GPS counts; other sensors add nothing.
                if (sensor.getHandle() == SENSOR_GPS && timer != null) {
                    gpsTime += timer.getTotalTime(uSecTime, WHICH) / 1000;
                }
            }
            power += gpsTime * powerProfile.getAveragePower("gps.on");
            // timeGps adds up GPS time over all uids for getTimeSensorGpsFromSystem.
            timeGps += gpsTime;

            double appPower = toMah(power);
            totalPower += appPower;
            BatterySipperExtend sipper = new BatterySipperExtend(context, null, SipperType.APP, uid,
                    appPower, cpuPower, null);
            sipper.foregroundTime = cpuFgTime;
            sipper.wakelockTime = wakelockTime;
            sipper.wifiTime = wifiRunningTime;
            sipper.cpuTime = cpuTime;
            sipper.bytesReceived = bytesReceived;
            sipper.bytesSent = bytesSent;
            sipper.setTotalPower(appPower);
            sippers.add(sipper);
        }
    }

    /**
     * Returns the list built by the latest refresh itself, not a copy.
     */
    public List<BatterySipperExtend> getSippers() {
        return sippers;
    }

    public long getTimeWifiFromSystem() {
        return timeWifi;
    }

    public long getTimeBluetoothFromSystem() {
        return timeBluetooth;
    }

    public long getTime3GFromSystem() {
        return time3G;
    }

    public long getTimeSensorGpsFromSystem() {
        return timeGps;
    }

    public long getTimeScreenOnFromSystem() {
        return timeScreenOn;
    }

    public double getWifiPower() {
        return wifiPower;
    }

    public double getBluetoothPower() {
        return bluetoothPower;
    }

    /**
     * Sum of every app's power plus screen, wifi, bluetooth and radio power from the latest
     * refresh.
     */
    public double getTotalPower() {
        return totalPower;
    }

    public double getScreenPower() {
        return screenPower;
    }

    public long getMobileBytesReceived() {
        return mobileBytesReceived;
    }

    public long getMobileBytesSent() {
        return mobileBytesSent;
    }

    public long getTotalBytesReceived() {
        return totalBytesReceived;
    }

    public long getTotalBytesSent() {
        return totalBytesSent;
    }
}
