package com.pelsavio.masia.pb;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface MasiaInfoProtos$AppsInfoOrBuilder extends MessageOrBuilder {

	List<MasiaInfoProtos$AppItem> getAppList();
	MasiaInfoProtos$AppItem getApp(int index);
	int getAppCount();
	List<? extends MasiaInfoProtos$AppItemOrBuilder> getAppOrBuilderList();
	MasiaInfoProtos$AppItemOrBuilder getAppOrBuilder(int index);
}
