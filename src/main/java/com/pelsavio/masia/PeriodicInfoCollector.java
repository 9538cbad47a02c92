/*
 * Takes a snapshot of per-app and device-wide usage counters and writes the usage for the elapsed
 * period as a protobuf file. collect() first checks external storage. It then calls
 * waitForBatteryInfo(), which creates and refreshes the StatsCollector that getDeviceInfo() and
 * getAppsInfo() read, so it must run before them. The raw snapshot replaces the file at the
 * last-proto path. buildPeriodPackage() either copies that snapshot as the period or subtracts the
 * previously stored snapshot from it, depending on which of two prefs times is later: the last
 * power-disconnect time or the last collect time. The resulting period package is written under a
 * random UUID file name in the data directory.
 */
package com.pelsavio.masia;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.pelsavio.masia.core.BatterySipperExtend;
import com.pelsavio.masia.core.StatsCollector;
import com.pelsavio.masia.pb.MasiaInfoProtos.AppItem;
import com.pelsavio.masia.pb.MasiaInfoProtos.AppsInfo;
import com.pelsavio.masia.pb.MasiaInfoProtos.DeviceInfo;
import com.pelsavio.masia.pb.MasiaInfoProtos.MasiaInfoPackage;
import com.pelsavio.masia.prefs.LogConfig;
import com.pelsavio.masia.prefs.MasiaPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PeriodicInfoCollector {
	
	static String TAG = PeriodicInfoCollector.class.getSimpleName();

	private Context context;
	/**
	 * Created anew on each waitForBatteryInfo call and null before the first one, so getDeviceInfo
	 * and getAppsInfo require that call to have run first.
	 */
	StatsCollector statsCollector;
	MasiaPrefs prefs;
	public int retryCount = 4;
	
	/**
	 * Constructed with a reference to this collector and registered for battery-change broadcasts
	 * only while waitForBatteryInfo is running.
	 */
	BatteryReceiver batteryReceiver = new BatteryReceiver(this);
	
	/**
	 * Read once from prefs in the constructor and stamped into every package built here, so a
	 * later change in prefs is not seen by this instance.
	 */
	private String productCode = "";
	
	/**
	 * Init the collector instance. Be sure that we have to init the instance before use it.
	 * @param context
	 */
	public PeriodicInfoCollector(Context context) {
		this.context = context;
		prefs = MasiaPrefs.getInstance(context);

		productCode = prefs.getProductCode();
	}

	/**
	 * Linear search for the first app whose package name equals Name. Returns null for a null
	 * name, an empty app list or no match. diffPackages calls it once per current app, so a diff
	 * costs about current-count times old-count comparisons.
	 */
	private AppItem findAppItem(MasiaInfoPackage packageInfo, String Name) {
		AppsInfo appsInfo;
		appsInfo = packageInfo.getApps();
		String itemName;
		AppItem item;
		if (appsInfo == null ||appsInfo.getAppCount() <= 0 || Name == null) {
			return null;
		}
		
		int size = appsInfo.getAppCount();
		for (int i = 0; i < size; i++) {
			item = appsInfo.getApp(i);
			itemName = item.getPackageName();
			if (itemName != null && itemName.equals(Name))  {
				return item;
			}
		}

		return null;
	}
	
	/**
	 * The timestamp is the wall-clock time of this call. collect passes period 0 for the raw
	 * snapshot, while diffPackages passes the measured period and the current snapshot's uuid.
	 */
	private MasiaInfoPackage buildPackage(AppsInfo appsInfo, 
			DeviceInfo deviceInfo, long period, String uuid)
	{
		// buildCurrentPeriod sets the same version constant, so a change here needs the same
		// change there.
		MasiaInfoPackage packageInfo = MasiaInfoPackage.newBuilder()
				.setUuid(uuid)
				.setTimeStamp(System.currentTimeMillis())
				.setTimePeriod(period)
				.setApps(appsInfo)
				.setDev(deviceInfo)
				.setVersion(8)
				.setProductCode(productCode)
				.build();
		
		
		return packageInfo;
	}
	/**
	 * Build the package when collect for this time.<br>
	 * We alway create a period record with the old period data, and save the new data to special file<br>
	 * Exception: if it is collect for the first time, we only save the new data and return null.
	 * @param currentPackageInfo
	 * @return the period record, or null
	 */
	private MasiaInfoPackage buildPeriodPackage(MasiaInfoPackage currentPackageInfo) {
		// Stays null on the first collection, when no old snapshot path is available, and when the
		// old snapshot is missing or cannot be read or parsed.
		MasiaInfoPackage periodPackage = null;
		
		// On the first run there is no earlier snapshot to diff against, so only the flag is
		// cleared and the current snapshot is saved below.
		if (prefs.isFirstTimeToCollect()) {
			prefs.setFirstTimeToCollect(false);
			if (LogConfig.verboseEnabled) {
				Log.d(TAG, "collect for the first time, only generate last data");
			}
		} else {
			// first to compute the time peroid
			long timePeroid = 0;
			long poweroffTime = prefs.getLastPowerDisconnectTime();
			// savePackage stores this value from SystemClock.elapsedRealtime, so it is measured
			// from boot like the current time it is subtracted from.
			long lastCollectTime = prefs.getLastCollectElapsedTime();
			// If neither time is positive, the else branch at the end treats the whole time since
			// boot as the period.
			if (poweroffTime > 0 || lastCollectTime > 0) {
				// A power disconnect at or after the last collection means the current counters
				// are used without diffing, and the period runs from the disconnect. Example:
				// disconnect at 1,000,000 ms, last collect at 400,000 ms and now at 1,600,000 ms
				// give a period of 600,000 ms.
				if (poweroffTime >= lastCollectTime) {
					timePeroid = SystemClock.elapsedRealtime() - poweroffTime;
					periodPackage = buildCurrentPeriod(currentPackageInfo, timePeroid);
				} else {
					// Otherwise the period runs from the last collection, and the snapshot stored
					// then is subtracted from the current one. Example: last collect at 400,000 ms
					// and now at 1,000,000 ms give a period of 600,000 ms.
					timePeroid = SystemClock.elapsedRealtime() - lastCollectTime;
					// fetch the last proto data
					String oldFilePath = StoragePaths.getLastProtoPath(context);
					if (oldFilePath != null) {
					File oldFile = new File(oldFilePath);
					if (oldFile.exists()) {
						FileInputStream fis = null;
						try {
							fis = new FileInputStream(oldFile);
							
							MasiaInfoPackage oldPackageInfo = null;
							oldPackageInfo = MasiaInfoPackage.parseFrom(fis);
							periodPackage = diffPackages(currentPackageInfo, oldPackageInfo, timePeroid);
							
						} catch (FileNotFoundException e) {
							if (LogConfig.errorEnabled) {
								Log.e(TAG, "pase old pb data failed", e);
							}
						} catch (IOException e) {
							if (LogConfig.errorEnabled) {
								Log.e(TAG, "pase old pb data failed", e);
							}
							// A file that fails protobuf parsing is deleted here. Other read
							// errors leave it in place, and savePackage below replaces it either
							// way whenever the path is non-null.
							if (e instanceof InvalidProtocolBufferException) {
								oldFile.delete();
							}
						} finally {
							if (fis != null) {
								try {
									fis.close();
								} catch (IOException e) {
								}
							}
						}
						
					} else {
						if (LogConfig.warnEnabled) {
							Log.w(TAG, "old pb data(" + StoragePaths.getLastProtoPath(context) + ") is missing, pass");
						}
					}
					}
				}
			} else {
				// With no stored times, the period is the whole time since boot and the counters
				// come from the current snapshot alone.
				timePeroid = SystemClock.elapsedRealtime();
				periodPackage = buildCurrentPeriod(currentPackageInfo, timePeroid);
			}
		}
		
		// Runs on every branch, including the first run and read failures, so this snapshot
		// becomes the base for the next diff before collect writes the period file.
		savePackage(currentPackageInfo);
		
		return periodPackage;
	}
	/**
	 * There is no period data, so we treat the last elapsed time as the period time.
	 * @param currentPackageInfo
	 * @param timePeroid
	 * @return return the period data.
	 */
	private MasiaInfoPackage buildCurrentPeriod(MasiaInfoPackage currentPackageInfo, long timePeroid) {
		// Copies the apps and device info unchanged and replaces only the timestamp and period.
		// The uuid is carried over from the current package.
		AppsInfo.Builder appsinfoBuilder = AppsInfo.newBuilder(currentPackageInfo.getApps());
		DeviceInfo.Builder deviceinfoBuilder = DeviceInfo.newBuilder(currentPackageInfo.getDev());

		MasiaInfoPackage period = MasiaInfoPackage.newBuilder()
		.setUuid(currentPackageInfo.getUuid())
		.setTimeStamp(System.currentTimeMillis())
		.setTimePeriod(timePeroid)
		.setApps(appsinfoBuilder.build())
		.setDev(deviceinfoBuilder.build())
		.setVersion(8)
		.setProductCode(productCode)
		.build();

		return period;
	}
	/**
	 * Subtracts the counters of the old package from the current one.
	 */
	private MasiaInfoPackage diffPackages(MasiaInfoPackage currentPackageInfo, MasiaInfoPackage oldPackageInfo, long timePeroid) {
		
		AppItem currentItem,oldItem;
		AppsInfo.Builder appsInfoBuilder = null;
		AppItem.Builder appItemBuilder;
		DeviceInfo currentDeviceInfo,oldDeviceInfo;
		AppsInfo currentAppsInfo;
		
			appsInfoBuilder = AppsInfo.newBuilder();
			if (appsInfoBuilder == null) {
				return null;
			}
			
			// Each current app is copied. If the old snapshot has an app with the same package
			// name, its six counters become current minus old. Apps missing from the old snapshot
			// keep their full counters, and apps found only in the old snapshot are dropped.
			// Example: cpuTimeTotal of 5,000 now and 3,200 before gives 1,800.
			int appsNum = currentPackageInfo.getApps().getAppCount();
			
			currentAppsInfo = currentPackageInfo.getApps();
			for (int i = 0; i < appsNum; i++) {
				currentItem = currentAppsInfo.getApp(i);
				appItemBuilder = AppItem.newBuilder(currentItem);
				oldItem = findAppItem(oldPackageInfo, currentItem.getPackageName());
				if (oldItem != null) {
					
					appItemBuilder.setCpuTimeForeground(currentItem.getCpuTimeForeground() - oldItem.getCpuTimeForeground())
							.setCpuTimeTotal(currentItem.getCpuTimeTotal() - oldItem.getCpuTimeTotal())
							.setBytesReceived(currentItem.getBytesReceived() - oldItem.getBytesReceived())
							.setBytesSent(currentItem.getBytesSent() - oldItem.getBytesSent())
							.setPowerConsumer(currentItem.getPowerConsumer() - oldItem.getPowerConsumer())
							.setPowerConsumer2(currentItem.getPowerConsumer2() - oldItem.getPowerConsumer2());
				} 
				
				appsInfoBuilder.addApp(appItemBuilder.build());
			}
			
			// Device counters are subtracted the same way. All other device fields, such as
			// battery info, storage, model and time since boot, come unchanged from the current
			// snapshot through newBuilder(currentDeviceInfo).
			currentDeviceInfo = currentPackageInfo.getDev();
			oldDeviceInfo = oldPackageInfo.getDev();
			DeviceInfo devinfo = DeviceInfo.newBuilder(currentDeviceInfo)
					.setTimeWifiFromSystem(currentDeviceInfo.getTimeWifiFromSystem() - oldDeviceInfo.getTimeWifiFromSystem())
					.setTimeBluetoothFromSystem(currentDeviceInfo.getTimeBluetoothFromSystem() - oldDeviceInfo.getTimeBluetoothFromSystem())
					.setTime3GFromSystem(currentDeviceInfo.getTime3GFromSystem() - oldDeviceInfo.getTime3GFromSystem())
					.setTimeSensorGpsFromSystem(currentDeviceInfo.getTimeSensorGpsFromSystem() - oldDeviceInfo.getTimeSensorGpsFromSystem())
					.setTimeScreenOnFromSystem(currentDeviceInfo.getTimeScreenOnFromSystem() - oldDeviceInfo.getTimeScreenOnFromSystem())
					.setTotalPower(currentDeviceInfo.getTotalPower() - oldDeviceInfo.getTotalPower())
					.setWifiPower(currentDeviceInfo.getWifiPower() - oldDeviceInfo.getWifiPower())
					.setBluetoothPower(currentDeviceInfo.getBluetoothPower() - oldDeviceInfo.getBluetoothPower())
					.setScreenPower(currentDeviceInfo.getScreenPower() - oldDeviceInfo.getScreenPower())
					.setMobileBytesRecieved(currentDeviceInfo.getMobileBytesRecieved() - oldDeviceInfo.getMobileBytesRecieved())
					.setMobileBytesSent(currentDeviceInfo.getMobileBytesSent() - oldDeviceInfo.getMobileBytesSent())
					.setTotalBytesRecieved(currentDeviceInfo.getTotalBytesRecieved() - oldDeviceInfo.getTotalBytesRecieved())
					.setTotalBytesSent(currentDeviceInfo.getTotalBytesSent() - oldDeviceInfo.getTotalBytesSent())
					.build();
			return buildPackage(appsInfoBuilder.build(), devinfo, timePeroid, currentPackageInfo.getUuid());
	}
	
	/**
	 * This setter and isBatteryInfoReceived both lock this instance, so a value set by one thread
	 * is visible to the polling loop in waitForBatteryInfo.
	 */
	synchronized void setBatteryInfoReceived(boolean flag) {
		batteryInfoReceived = flag;
	}
	
	private synchronized boolean isBatteryInfoReceived() {
		return batteryInfoReceived;
	}

	
	/**
	 * If the path is null, saving is skipped entirely, which leaves both the previous file and
	 * lastCollectElapsedTime unchanged.
	 */
	private void savePackage(MasiaInfoPackage rawPackage) {
		String oldFilePath = StoragePaths.getLastProtoPath(context);
		if (oldFilePath == null) {
			return;
		}
		File oldFile = new File(oldFilePath);
		if (oldFile.exists())  {
			// remove the old file first
			oldFile.delete();
		} else {
			// Parent directories are created only when the file is absent. The mkdirs result is
			// not checked, so a failure shows up as a FileNotFoundException when the stream is
			// opened.
			File parentDir = oldFile.getParentFile();
			parentDir.mkdirs();
			
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(oldFile);
			rawPackage.writeTo(fos);
			
			// Recorded only after writeTo returns. A failed write therefore keeps the previous
			// collect time that buildPeriodPackage compares against.
			prefs.setLastCollectElapsedTime(SystemClock.elapsedRealtime());
			
		} catch (FileNotFoundException e) {
			if (LogConfig.errorEnabled) {
				Log.e(TAG, e.getMessage(), e);
			}
		} catch (IOException e) {
			if (LogConfig.errorEnabled) {
				Log.e(TAG, e.getMessage(), e);
			}
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	
	/**
	 * Read and written only through the two synchronized accessors above.
	 */
	private boolean batteryInfoReceived = false;
	/**
	 * Returns true only when a period file was written. It returns false when storage is
	 * unmounted, on the first run, when the old snapshot is missing or unreadable, when there is
	 * no data directory, and on write errors. The raw snapshot may still have been saved in those
	 * cases.
	 */
	public boolean collect() {
		long start = System.currentTimeMillis();
		if (LogConfig.debugEnabled) {
			Log.d(TAG, "Begin collect");
		}
		try {
			// Checked before any collection work, so when storage is unavailable no snapshot is
			// saved and no prefs change.
			if (!DeviceUtils.isExternalStorageMounted()) {
				if (LogConfig.infoEnabled) {
					Log.i(TAG, "Sdcard is unavailabe, cancel this data collection.");
				}
				return false;
			}
		
			if (LogConfig.debugEnabled) {
				Log.d(TAG, "Begin generate");
			}
			long start1 = System.currentTimeMillis();
			// Must come before getDeviceInfo and getAppsInfo, because they read the StatsCollector
			// this call creates and refreshes.
			waitForBatteryInfo();
			if (LogConfig.debugEnabled) {
				Log.d(TAG, "End generate, time:" + (System.currentTimeMillis() - start1));
			}
			
			if (LogConfig.debugEnabled) {
				Log.d(TAG, "Begin getDeviceInfo");
			}
			long start2 = System.currentTimeMillis();
			DeviceInfo deviceInfo = getDeviceInfo();
			if (LogConfig.debugEnabled) {
				Log.d(TAG, "End getDeviceInfo, time:" + (System.currentTimeMillis() - start2));
			}
			
			long start3 = System.currentTimeMillis();
			
			AppsInfo appsInfo = getAppsInfo();
			
			if (LogConfig.debugEnabled) {
				if (appsInfo != null) {
					Log.d(TAG, "App count:" + appsInfo.getAppCount());
					for (int i = 0; i < appsInfo.getAppCount(); i++) {
						Log.d(TAG, appsInfo.getApp(i).getPackageName());
					}
				}
				Log.d(TAG, "End getAppInfo, time:" + (System.currentTimeMillis() - start3));
			}
	
			// build current period info
			MasiaInfoPackage currentPackageInfo = buildPackage(appsInfo, deviceInfo, 0, DeviceUtils.getDeviceId(context));
			
			MasiaInfoPackage pkg = buildPeriodPackage(currentPackageInfo);
			if (pkg != null) {
				if (LogConfig.verboseEnabled) {
					Log.d(TAG, "Dev:" + pkg.getDev().toString());
					Log.d(TAG, "Apps:" + pkg.getApps().toString());
				}
				// A random name gives each period its own file in the data directory.
				String uuid = UUID.randomUUID().toString();
				String dataDir = StoragePaths.getDataPath(context);
				if (dataDir == null) {
					if (LogConfig.infoEnabled) {
						Log.i(TAG, "Sdcard not mounted, cancel this collection.");
					}
					return false;
				}
				String dataPath = dataDir + File.separator + uuid + ".proto";
				
				File file = new File(dataPath);
				if (file.exists())  {
					file.delete();
				} else {
					File parentDir = file.getParentFile();
					parentDir.mkdirs();
					
				}
				FileOutputStream fos = null;
				try {
					// Write Proto data file
					fos = new FileOutputStream(file);
					pkg.writeTo(fos);
					// The finally block below still closes the stream after this return.
					return true;
					
				} catch (FileNotFoundException e) {
					if (LogConfig.errorEnabled) {
						Log.e(TAG, "pase new period pb data failed", e);
					}
				} catch (IOException e) {
					if (LogConfig.errorEnabled) {
						Log.e(TAG, "pase new period pb data failed", e);
					}
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
						}
					}
				}
			}
			
		} finally {
			// Runs on every exit path, so the total duration is logged even after an early return.
			if (LogConfig.debugEnabled) {
				Log.d(TAG, "End collect, time:" + (System.currentTimeMillis() - start));
			}
		}
		
		return false;
	}
	
	/**
	 * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering normally delivers the current
	 * battery state at once. The loop polls every 100 ms until the flag is set or more than 5,000
	 * ms have passed. An interrupt is swallowed and polling continues.
	 */
	public void waitForBatteryInfo() {
		statsCollector = new StatsCollector(context);
		statsCollector.refresh(true);
		// Cleared before registering, so a flag left over from an earlier call cannot end this
		// wait early.
		setBatteryInfoReceived(false);
		IntentFilter loggerFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		context.registerReceiver(batteryReceiver, loggerFilter);
		
		long noChangeStart = SystemClock.elapsedRealtime();

		while (!isBatteryInfoReceived()) {
			try {
				Thread.sleep(100);
				
				long skip = SystemClock.elapsedRealtime() - noChangeStart;
				if (skip > 5000) {
					if (LogConfig.warnEnabled) {
						Log.w(TAG, "No battery info recieved after " + 5000 + " milliseconds, use the old data");
					}
					break;
				}
				
			} catch (InterruptedException e) {
			}
		}
		// Unregistered after either outcome, so the receiver is active only during this wait.
		context.unregisterReceiver(batteryReceiver);
	}
	
	/**
	 * Combines telephony operator codes, system and storage info, screen settings, StatsCollector
	 * counters and the battery string stored in prefs into one DeviceInfo. diffPackages later
	 * subtracts the counter fields from the previous snapshot.
	 */
	public DeviceInfo getDeviceInfo() {
		// firstly get some infomation from TelephonyManager
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String mccMnc = telephonyManager.getNetworkOperator();
		String imsi = telephonyManager.getSimOperator();
		
		SystemInfo deviceInfo = DeviceUtils.getSystemInfo(context);
		
		
		StorageInfo externalStorageInfo = DeviceUtils.getStorageInfo();
		StorageInfo dataStorageInfo = DeviceUtils.getDataStorageInfo();

		long timePeroidSinceBooted = SystemClock.elapsedRealtime();

		int currentBrightness = DeviceUtils.getScreenBrightness(context);
		int autoBrightness = DeviceUtils.getScreenBrightnessMode(context);
		int screenStandby = DeviceUtils.getScreenOffTimeout(context);
		
		long timeWifiFromSystem = statsCollector.getTimeWifiFromSystem();
		long timeBluetoothFromSystem = statsCollector.getTimeBluetoothFromSystem();
		long time3GFromSystem = statsCollector.getTime3GFromSystem();
		long timeSensorGpsFromSystem = statsCollector.getTimeSensorGpsFromSystem();
		long timeScreenOnFromSystem = statsCollector.getTimeScreenOnFromSystem();
		
		double wifiPower = statsCollector.getWifiPower();
		double bluetoothPower = statsCollector.getBluetoothPower();
		double totalPower = statsCollector.getTotalPower();
		double screenPower = statsCollector.getScreenPower();
		
		long mobileBytesRecieved = statsCollector.getMobileBytesReceived();
		long mobileBytesSendt = statsCollector.getMobileBytesSent();
		long wifiBytesRecieved = statsCollector.getTotalBytesReceived();
		long wifiBytesSendt = statsCollector.getTotalBytesSent();
		
		String batteryInfo = prefs.getBatteryInfo();
		// Protobuf string setters reject null, so missing battery info becomes an empty string.
		if (batteryInfo == null) batteryInfo = "";
		
		DeviceInfo deviceInfoResult = DeviceInfo.newBuilder()
				.setTimeWifiFromSystem(timeWifiFromSystem)
				.setTime3GFromSystem(time3GFromSystem)
				.setTimeBluetoothFromSystem(timeBluetoothFromSystem)
				.setTimeSensorGpsFromSystem(timeSensorGpsFromSystem)
				.setTimeScreenOnFromSystem(timeScreenOnFromSystem)
				
				.setTotalPower(totalPower)
				.setWifiPower(wifiPower)
				.setBluetoothPower(bluetoothPower)
				.setScreenPower(screenPower)
				
				.setMobileBytesRecieved(mobileBytesRecieved)
				.setMobileBytesSent(mobileBytesSendt)
				.setTotalBytesRecieved(wifiBytesRecieved)
				.setTotalBytesSent(wifiBytesSendt)
								
				.setBatteryInfo(batteryInfo)
				.setTimePeroidSinceBooted(timePeroidSinceBooted)
				.setScreenBrightnessFromSetting(currentBrightness)
				.setScreenBrightnessModeFromSetting(autoBrightness)
				.setScreenStandbyFromSetting(screenStandby)
				.setTotalInternalStorageAvaiable(dataStorageInfo.total)
				.setAvailableInternalStorageAvaiable(dataStorageInfo.available)
				.setTotalExternalStorageAvaiable(externalStorageInfo.total)
				.setAvailableExternalStorageAvaiable(externalStorageInfo.available)
				
				.setNetworkOperator(mccMnc)
				.setSimOperator(imsi)
				.setModel(deviceInfo.model)
				.setOsVersion(deviceInfo.sdkVersion)
				.setCountry(deviceInfo.country)
				.setLanguage(deviceInfo.language)
				.setCpuInfo(deviceInfo.cpuSpeed)
				.setMemorySize(deviceInfo.totalMemory)
				.build();
				
		if (LogConfig.verboseEnabled) {
			Log.d(TAG, "Device Info:" + deviceInfoResult.toString());
		}
		return deviceInfoResult;
	}
	
	/**
	 * Builds one item for each sipper that has a non-empty package name and a positive version
	 * code. It then adds an item without counters for each launchable app not already listed, so
	 * apps with no recorded usage still appear.
	 */
	public AppsInfo getAppsInfo() {
		List<BatterySipperExtend> sippers = statsCollector.getSippers();
		AppsInfo.Builder appsInfoBuilder = null;
		
		
			appsInfoBuilder = AppsInfo.newBuilder();
			if (appsInfoBuilder == null) {
				return null;
			}
			AppItem.Builder appItemBuilder;
			Set<String> appNames = new HashSet<String>();
			for (BatterySipperExtend sipper : sippers) {
				String packageName = sipper.getPackageName();
				int versionCode = sipper.getVersionCode();
				// Skipped sippers are not added to appNames, so a launchable app with the same
				// name is still added below with no counters.
				if (TextUtils.isEmpty(packageName)
						|| versionCode <= 0) {
					if (LogConfig.warnEnabled) {
						Log.w(TAG, "package name or version is empty with app name: " + sipper.getLabel());
					}
					continue;
				}
				
				appItemBuilder = AppItem.newBuilder();
				
				appItemBuilder
						.setPackageName(sipper.getPackageName())
						.setAppVersion(sipper.getVersionName())
						.setAppVersionCode(sipper.getVersionCode());
				
				
				double cpuPowerConsumer = sipper.getCpuPower();
				double cpuPowerConsumer2 = sipper.getPowerShare();

				long cpuTimeForeground = sipper.getForegroundTime();
				long cpuTimeTotal = sipper.getCpuTimeTotal();
				
				long bytesSent = sipper.getBytesSent();
				long bytesReceived = sipper.getBytesReceived();
				
				// Only positive values are set. Zero or negative values leave the field unset, and
				// diffPackages then reads it as the protobuf default.
				if (cpuPowerConsumer > 0.0) {
					appItemBuilder.setPowerConsumer(cpuPowerConsumer);
				}
				if (cpuPowerConsumer2 > 0.0) {
					appItemBuilder.setPowerConsumer2(cpuPowerConsumer2);
				}
				if (cpuTimeForeground > 0) {
					appItemBuilder.setCpuTimeForeground(cpuTimeForeground);
				}
				if (cpuTimeTotal > 0) {
					appItemBuilder.setCpuTimeTotal(cpuTimeTotal);
				}
				if (bytesReceived > 0) {
					appItemBuilder.setBytesReceived(bytesReceived);
				}
				if (bytesSent > 0) {
					appItemBuilder.setBytesSent(bytesSent);
				}
				
				
				// Two sippers with the same package name each get their own item, because the set
				// only filters the launchable-app pass. findAppItem later matches only the first
				// of them.
				appNames.add(sipper.getPackageName());
				AppItem appItem = appItemBuilder.build();
				appsInfoBuilder.addApp(appItem);
				
			}
			
			List<AppInfo> appInfos = DeviceUtils.getLaunchableApps(context);
			for (AppInfo appInfo : appInfos) {
				// Launchable apps already added from the sippers are skipped, so an app appears at
				// most once from this pass.
				if (!appNames.contains(appInfo.packageName)) {
					appItemBuilder = AppItem.newBuilder();
					
					appItemBuilder
							.setPackageName(appInfo.packageName)
							.setAppVersion(appInfo.versionName)
							.setAppVersionCode(appInfo.versionCode);
					
					
					AppItem appItem = appItemBuilder.build();
					appsInfoBuilder.addApp(appItem);
				}
			}
			
			return appsInfoBuilder.build();
		
	}
}
