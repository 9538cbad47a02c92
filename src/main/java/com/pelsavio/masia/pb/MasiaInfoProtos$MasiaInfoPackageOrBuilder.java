package com.pelsavio.masia.pb;

import com.google.protobuf.MessageOrBuilder;

public interface MasiaInfoProtos$MasiaInfoPackageOrBuilder extends MessageOrBuilder {

	boolean hasUuid();
	String getUuid();

	boolean hasTimeStamp();
	long getTimeStamp();

	boolean hasTimePeriod();
	long getTimePeriod();

	boolean hasApps();
	MasiaInfoProtos$AppsInfo getApps();
	MasiaInfoProtos$AppsInfoOrBuilder getAppsOrBuilder();

	boolean hasDev();
	MasiaInfoProtos$DeviceInfo getDev();
	MasiaInfoProtos$DeviceInfoOrBuilder getDevOrBuilder();

	boolean hasVersion();
	int getVersion();

	boolean hasProductCode();
	String getProductCode();
}
