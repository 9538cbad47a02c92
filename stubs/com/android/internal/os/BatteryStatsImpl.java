/*
 * Stand-in for the device's hidden battery statistics, com.android.internal.os.BatteryStatsImpl
 * of the Android platform, which the "batterystats" service parcels in getStatistics() (SDK 35
 * has no class at this name). It has only the members that PowerHogManager and masia's
 * BatteryStatsWrapper read by reflection, with the nested Uid, Uid.Proc, Uid.Wakelock,
 * Uid.Sensor and Timer. It holds no figures of its own: a run or a test sets them on `device`,
 * the statistics the service hands over; it parcels itself to and from CREATOR. Times are in
 * microseconds, process user/system times in units of 10 ms; `which` is not told apart (the code
 * reads STATS_SINCE_CHARGED only).
 */
package com.android.internal.os;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps every figure in public fields that a run or test fills in directly, and each getter
 * returns its field as it stands: the time arguments (curTime, batteryRealtime) are ignored as
 * well as `which`, unlike the platform class, whose timers are totalled up to the given battery
 * realtime. getUidStatsLocked makes a Uid entry on first use, and createFromParcel goes through
 * it, so a uid that occurs twice in one parcel is merged into a single entry. writeToParcel and
 * CREATOR must keep the same order: ten device-wide longs, then for each uid its three counters
 * followed by counted lists of processes, wake locks (partial time only) and sensors (handle and
 * total time).
 */
public class BatteryStatsImpl implements Parcelable {

    /** The device's statistics, as the "batterystats" service hands them over. */
    public static BatteryStatsImpl device = new BatteryStatsImpl();

    public long batteryRealtime, screenOnTime, phoneOnTime, wifiOnTime, bluetoothOnTime, radioDataUptime;
    public long mobileTcpBytesReceived, mobileTcpBytesSent, totalTcpBytesReceived, totalTcpBytesSent;
    private final SparseArray<Uid> uidStats = new SparseArray<Uid>();

    /** The figures of one uid, made on first use. */
    public Uid getUidStatsLocked(int uid) {
        if (uidStats.get(uid) == null) {
            uidStats.put(uid, new Uid(uid));
        }
        return uidStats.get(uid);
    }

    public SparseArray<Uid> getUidStats() {
        return uidStats;
    }

    public long computeBatteryRealtime(long curTime, int which) {
        return batteryRealtime;
    }

    public long getScreenOnTime(long batteryRealtime, int which) {
        return screenOnTime;
    }

    public long getPhoneOnTime(long batteryRealtime, int which) {
        return phoneOnTime;
    }

    public long getWifiOnTime(long batteryRealtime, int which) {
        return wifiOnTime;
    }

    public long getBluetoothOnTime(long batteryRealtime, int which) {
        return bluetoothOnTime;
    }

    public long getRadioDataUptime() {
        return radioDataUptime;
    }

    public long getMobileTcpBytesReceived(int which) {
        return mobileTcpBytesReceived;
    }

    public long getMobileTcpBytesSent(int which) {
        return mobileTcpBytesSent;
    }

    public long getTotalTcpBytesReceived(int which) {
        return totalTcpBytesReceived;
    }

    public long getTotalTcpBytesSent(int which) {
        return totalTcpBytesSent;
    }

    public static class Uid {
        final int uid;
        public long tcpBytesReceived, tcpBytesSent, wifiRunningTime;
        /** By process name, wake lock name and sensor handle. */
        public final Map<String, Proc> processStats = new HashMap<String, Proc>();
        public final Map<String, Wakelock> wakelockStats = new HashMap<String, Wakelock>();
        public final Map<Integer, Sensor> sensorStats = new HashMap<Integer, Sensor>();

        Uid(int uid) {
            this.uid = uid;
        }

        public int getUid() {
            return uid;
        }

        public long getTcpBytesReceived(int which) {
            return tcpBytesReceived;
        }

        public long getTcpBytesSent(int which) {
            return tcpBytesSent;
        }

        public long getWifiRunningTime(long batteryRealtime, int which) {
            return wifiRunningTime;
        }

        public Map<String, Proc> getProcessStats() {
            return processStats;
        }

        public Map<String, Wakelock> getWakelockStats() {
            return wakelockStats;
        }

        public Map<Integer, Sensor> getSensorStats() {
            return sensorStats;
        }

        public static class Proc {
            public long userTime, systemTime, foregroundTime;
            public int starts;
            /** Time at each cpu speed step. */
            public long[] speedStepTimes = new long[0];

            public long getUserTime(int which) {
                return userTime;
            }

            public long getSystemTime(int which) {
                return systemTime;
            }

            public long getForegroundTime(int which) {
                return foregroundTime;
            }

            public int getStarts(int which) {
                return starts;
            }

            public long getTimeAtCpuSpeedStep(int speedStep, int which) {
                return speedStep < speedStepTimes.length ? speedStepTimes[speedStep] : 0;
            }
        }

        public static class Wakelock {
            /** BatteryStats.WAKE_TYPE_PARTIAL, the only type kept. */
            public final Timer partialTime = new Timer();

            public Timer getWakeTime(int type) {
                return type == 0 ? partialTime : null;
            }
        }

        public static class Sensor {
            /** BatteryStats.Uid.Sensor.GPS */
            public static final int GPS = -10000;
            final int handle;
            public final Timer sensorTime = new Timer();

            public Sensor(int handle) {
                this.handle = handle;
            }

            public int getHandle() {
                return handle;
            }

            public Timer getSensorTime() {
                return sensorTime;
            }
        }
    }

    public static class Timer {
        public long totalTime;

        public long getTotalTimeLocked(long batteryRealtime, int which) {
            return totalTime;
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        for (long value : new long[] {batteryRealtime, screenOnTime, phoneOnTime, wifiOnTime, bluetoothOnTime,
                radioDataUptime, mobileTcpBytesReceived, mobileTcpBytesSent, totalTcpBytesReceived, totalTcpBytesSent}) {
            out.writeLong(value);
        }
        out.writeInt(uidStats.size());
        for (int i = 0; i < uidStats.size(); i++) {
            Uid u = uidStats.valueAt(i);
            out.writeInt(u.uid);
            out.writeLong(u.tcpBytesReceived);
            out.writeLong(u.tcpBytesSent);
            out.writeLong(u.wifiRunningTime);
            out.writeInt(u.processStats.size());
            for (Map.Entry<String, Uid.Proc> e : u.processStats.entrySet()) {
                Uid.Proc p = e.getValue();
                out.writeString(e.getKey());
                out.writeLong(p.userTime);
                out.writeLong(p.systemTime);
                out.writeLong(p.foregroundTime);
                out.writeInt(p.starts);
                out.writeInt(p.speedStepTimes.length);
                for (long t : p.speedStepTimes) {
                    out.writeLong(t);
                }
            }
            out.writeInt(u.wakelockStats.size());
            for (Map.Entry<String, Uid.Wakelock> e : u.wakelockStats.entrySet()) {
                out.writeString(e.getKey());
                out.writeLong(e.getValue().partialTime.totalTime);
            }
            out.writeInt(u.sensorStats.size());
            for (Uid.Sensor s : u.sensorStats.values()) {
                out.writeInt(s.handle);
                out.writeLong(s.sensorTime.totalTime);
            }
        }
    }

    public static final Parcelable.Creator<BatteryStatsImpl> CREATOR = new Parcelable.Creator<BatteryStatsImpl>() {
        public BatteryStatsImpl createFromParcel(Parcel in) {
            BatteryStatsImpl stats = new BatteryStatsImpl();
            stats.batteryRealtime = in.readLong();
            stats.screenOnTime = in.readLong();
            stats.phoneOnTime = in.readLong();
            stats.wifiOnTime = in.readLong();
            stats.bluetoothOnTime = in.readLong();
            stats.radioDataUptime = in.readLong();
            stats.mobileTcpBytesReceived = in.readLong();
            stats.mobileTcpBytesSent = in.readLong();
            stats.totalTcpBytesReceived = in.readLong();
            stats.totalTcpBytesSent = in.readLong();
            for (int i = in.readInt(); i > 0; i--) {
                Uid u = stats.getUidStatsLocked(in.readInt());
                u.tcpBytesReceived = in.readLong();
                u.tcpBytesSent = in.readLong();
                u.wifiRunningTime = in.readLong();
                for (int j = in.readInt(); j > 0; j--) {
                    Uid.Proc p = new Uid.Proc();
                    u.processStats.put(in.readString(), p);
                    p.userTime = in.readLong();
                    p.systemTime = in.readLong();
                    p.foregroundTime = in.readLong();
                    p.starts = in.readInt();
                    p.speedStepTimes = new long[in.readInt()];
                    for (int k = 0; k < p.speedStepTimes.length; k++) {
                        p.speedStepTimes[k] = in.readLong();
                    }
                }
                for (int j = in.readInt(); j > 0; j--) {
                    Uid.Wakelock w = new Uid.Wakelock();
                    u.wakelockStats.put(in.readString(), w);
                    w.partialTime.totalTime = in.readLong();
                }
                for (int j = in.readInt(); j > 0; j--) {
                    Uid.Sensor s = new Uid.Sensor(in.readInt());
                    u.sensorStats.put(s.handle, s);
                    s.sensorTime.totalTime = in.readLong();
                }
            }
            return stats;
        }

        public BatteryStatsImpl[] newArray(int size) {
            return new BatteryStatsImpl[size];
        }
    };
}
