package com.pelsavio.masia.pb;

import com.google.protobuf.MessageOrBuilder;

public interface MasiaInfoProtos$AppItemOrBuilder extends MessageOrBuilder {

	boolean hasPackageName();
	String getPackageName();

	boolean hasAppVersion();
	String getAppVersion();

	boolean hasAppVersionCode();
	int getAppVersionCode();

	boolean hasPowerConsumer();
	double getPowerConsumer();

	boolean hasPowerConsumer2();
	double getPowerConsumer2();

	boolean hasCpuTimeForeground();
	long getCpuTimeForeground();

	boolean hasCpuTimeTotal();
	long getCpuTimeTotal();

	boolean hasBytesSent();
	long getBytesSent();

	boolean hasBytesReceived();
	long getBytesReceived();
	
	boolean hasTimeForegroundRun();
	long getTimeForegroundRun();

	boolean hasTimeBackgroundRun();
	long getTimeBackgroundRun();

	boolean hasTimesLaunchedFromSystem();
	int getTimesLaunchedFromSystem();

	boolean hasTimeRunFromSystem();
	long getTimeRunFromSystem();
}
