/*
 * Supplies the callback that the protobuf runtime calls after it has parsed the serialized file
 * descriptor held by MasiaInfoProtos. The callback stores each message descriptor and field
 * accessor table in the static fields of MasiaInfoProtos. The message classes read those fields
 * through getDescriptor and internalGetFieldAccessorTable, so reflective access to any message
 * depends on this assignment having run.
 */
package com.pelsavio.masia.pb;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

// Fills in the message descriptors and field accessor tables once the file descriptor has been built.
final class DescriptorAssigner implements Descriptors.FileDescriptor.InternalDescriptorAssigner {

	/**
	 * Message types are fetched by index 0 to 3, so each index must match the order in which the
	 * descriptor declares the types. Each name array must list the camel-case field names in the
	 * same order as that type's descriptor fields, and the names must match the accessor methods
	 * on the message and builder classes.
	 */
	@Override
	public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
		// Stored first because the getDescriptor() calls on the following lines only return this
		// field.
		MasiaInfoProtos.fileDescriptor = root;
		MasiaInfoProtos.appItemDescriptor = MasiaInfoProtos.getDescriptor().getMessageTypes().get(0);
		MasiaInfoProtos.appItemFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
        MasiaInfoProtos.appItemDescriptor,
        new String[] { "PackageName", "AppVersion", "AppVersionCode", "PowerConsumer", "PowerConsumer2", "CpuTimeForeground", "CpuTimeTotal", "BytesSent", "BytesReceived", "TimeForegroundRun", "TimeBackgroundRun", "TimesLaunchedFromSystem", "TimeRunFromSystem", },
        MasiaInfoProtos.AppItem.class,
        MasiaInfoProtos.AppItem.Builder.class);
		MasiaInfoProtos.appsInfoDescriptor = MasiaInfoProtos.getDescriptor().getMessageTypes().get(1);
		MasiaInfoProtos.appsInfoFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
        MasiaInfoProtos.appsInfoDescriptor,
        new String[] { "App", },
        MasiaInfoProtos.AppsInfo.class,
        MasiaInfoProtos.AppsInfo.Builder.class);
		MasiaInfoProtos.deviceInfoDescriptor = MasiaInfoProtos.getDescriptor().getMessageTypes().get(2);
		MasiaInfoProtos.deviceInfoFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
        MasiaInfoProtos.deviceInfoDescriptor,
        new String[] { "TimeWifiFromSystem", "Time3GFromSystem", "TimeBluetoothFromSystem", "TimeSensorGpsFromSystem", "TimeScreenOnFromSystem", "TotalPower", "WifiPower", "BluetoothPower", "ScreenPower", "MobileBytesRecieved", "MobileBytesSent", "TotalBytesRecieved", "TotalBytesSent", "BatteryInfo", "TimePeroidSinceBooted", "ScreenBrightnessFromSetting", "ScreenBrightnessModeFromSetting", "ScreenStandbyFromSetting", "TotalInternalStorageAvaiable", "AvailableInternalStorageAvaiable", "TotalExternalStorageAvaiable", "AvailableExternalStorageAvaiable", "NetworkOperator", "SimOperator", "Model", "OsVersion", "Country", "Language", "CpuInfo", "MemorySize", },
        MasiaInfoProtos.DeviceInfo.class,
        MasiaInfoProtos.DeviceInfo.Builder.class);
		MasiaInfoProtos.masiaInfoPackageDescriptor = MasiaInfoProtos.getDescriptor().getMessageTypes().get(3);
		MasiaInfoProtos.masiaInfoPackageFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
        MasiaInfoProtos.masiaInfoPackageDescriptor,
        new String[] { "Uuid", "TimeStamp", "TimePeriod", "Apps", "Dev", "Version", "ProductCode", },
        MasiaInfoProtos.MasiaInfoPackage.class,
        MasiaInfoProtos.MasiaInfoPackage.Builder.class);
		// Returning null gives the runtime no extension registry to apply.
		return null;
	}
}
