package com.pelsavio.masia.pb;

import com.google.protobuf.MessageOrBuilder;

public interface MasiaInfoProtos$DeviceInfoOrBuilder extends MessageOrBuilder {

	boolean hasTimeWifiFromSystem();
	long getTimeWifiFromSystem();

	boolean hasTime3GFromSystem();
	long getTime3GFromSystem();

	boolean hasTimeBluetoothFromSystem();
	long getTimeBluetoothFromSystem();

	boolean hasTimeSensorGpsFromSystem();
	long getTimeSensorGpsFromSystem();

	boolean hasTimeScreenOnFromSystem();
	long getTimeScreenOnFromSystem();

	boolean hasTotalPower();
	double getTotalPower();
	
	boolean hasWifiPower();
	double getWifiPower();

	boolean hasBluetoothPower();
	double getBluetoothPower();

	boolean hasScreenPower();
	double getScreenPower();

	boolean hasMobileBytesRecieved();
	long getMobileBytesRecieved();

	boolean hasMobileBytesSent();
	long getMobileBytesSent();

	boolean hasTotalBytesRecieved();
	long getTotalBytesRecieved();

	boolean hasTotalBytesSent();
	long getTotalBytesSent();

	boolean hasBatteryInfo();
	String getBatteryInfo();

	boolean hasTimePeroidSinceBooted();
	long getTimePeroidSinceBooted();

	boolean hasScreenBrightnessFromSetting();
	int getScreenBrightnessFromSetting();

	boolean hasScreenBrightnessModeFromSetting();
	int getScreenBrightnessModeFromSetting();

	boolean hasScreenStandbyFromSetting();
	int getScreenStandbyFromSetting();

	boolean hasTotalInternalStorageAvaiable();
	long getTotalInternalStorageAvaiable();

	boolean hasAvailableInternalStorageAvaiable();
	long getAvailableInternalStorageAvaiable();

	boolean hasTotalExternalStorageAvaiable();
	long getTotalExternalStorageAvaiable();

	boolean hasAvailableExternalStorageAvaiable();
	long getAvailableExternalStorageAvaiable();

	boolean hasNetworkOperator();
	String getNetworkOperator();

	boolean hasSimOperator();
	String getSimOperator();

	boolean hasModel();
	String getModel();

	boolean hasOsVersion();
	int getOsVersion();

	boolean hasCountry();
	String getCountry();

	boolean hasLanguage();
	String getLanguage();

	boolean hasCpuInfo();
	long getCpuInfo();

	boolean hasMemorySize();
	long getMemorySize();

}
