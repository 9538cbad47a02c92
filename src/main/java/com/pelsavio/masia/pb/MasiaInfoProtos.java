package com.pelsavio.masia.pb;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

public final class MasiaInfoProtos {

	static Descriptors.Descriptor appItemDescriptor;
	static GeneratedMessage.FieldAccessorTable appItemFieldAccessorTable;
	static Descriptors.Descriptor appsInfoDescriptor;
	static GeneratedMessage.FieldAccessorTable appsInfoFieldAccessorTable;
	static Descriptors.Descriptor deviceInfoDescriptor;
	static GeneratedMessage.FieldAccessorTable deviceInfoFieldAccessorTable;
	static Descriptors.Descriptor masiaInfoPackageDescriptor;
	static GeneratedMessage.FieldAccessorTable masiaInfoPackageFieldAccessorTable;

	public static Descriptors.FileDescriptor getDescriptor() {
		return fileDescriptor;
	}
	static Descriptors.FileDescriptor fileDescriptor;
	static {
		String[] descriptorData = {
			"",
			"",
			"",
			"",
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new DescriptorAssigner();
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] {}, assigner);
	}
}
