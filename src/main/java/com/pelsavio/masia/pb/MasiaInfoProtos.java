/*
 * Defines four protocol buffer messages with builders: AppItem, AppsInfo holding a repeated list
 * of AppItem, DeviceInfo, and MasiaInfoPackage, which nests one AppsInfo and one DeviceInfo beside
 * its own fields. A static initializer hands a serialized file descriptor to the runtime, and
 * DescriptorAssigner fills in the descriptor and accessor-table fields that all four classes read.
 * Builders collect values and record each set optional field as a bit, and buildPartial copies
 * values and bits into an immutable message. parseFrom fills a fresh builder through mergeFrom and
 * finishes with buildParsed, and writeTo emits set fields after getSerializedSize has memoized the
 * size.
 */
package com.pelsavio.masia.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.util.List;

/**
 * Holds the descriptor state shared by the four message classes. All of it is assigned once, while
 * this class initializes, through the static block and DescriptorAssigner.
 */
public final class MasiaInfoProtos {

	/**
	 * One descriptor and accessor table pair per message type. They are package-private so
	 * DescriptorAssigner can assign them, and they stay null until the static block below has run.
	 */
	static Descriptors.Descriptor appItemDescriptor;
	static GeneratedMessage.FieldAccessorTable appItemFieldAccessorTable;
	static Descriptors.Descriptor appsInfoDescriptor;
	static GeneratedMessage.FieldAccessorTable appsInfoFieldAccessorTable;
	static Descriptors.Descriptor deviceInfoDescriptor;
	static GeneratedMessage.FieldAccessorTable deviceInfoFieldAccessorTable;
	static Descriptors.Descriptor masiaInfoPackageDescriptor;
	static GeneratedMessage.FieldAccessorTable masiaInfoPackageFieldAccessorTable;

	/**
	 * Returns the file descriptor built in the static block. DescriptorAssigner calls this while
	 * assigning, after it has stored the value, so the result is not null at that point.
	 */
	public static Descriptors.FileDescriptor getDescriptor() {
		return fileDescriptor;
	}
	/**
	 * Has no initializer. If it had one, the initializer could run after the static block and
	 * overwrite the value assigned there, because static initializers run in textual order.
	 */
	static Descriptors.FileDescriptor fileDescriptor;
	static {
		// The serialized descriptor is split across several string literals. The runtime joins the
		// parts and parses them as one descriptor, so the text has to stay byte-for-byte as it is.
		String[] descriptorData = {
			"\012\020masia_info.proto\022\005masia\"\334\002\012\007AppItem\022\024\012" +
			"\014package_name\030\001 \001(\011\022\023\012\013app_version\030\002 \001(\011" +
			"\022\030\012\020app_version_code\030\003 \001(\005\022\026\012\016power_cons" +
			"umer\030\004 \001(\001\022\027\012\017power_consumer2\030\005 \001(\001\022\033\012\023c" +
			"pu_time_foreground\030\006 \001(\003\022\026\012\016cpu_time_tot" +
			"al\030\007 \001(\003\022\022\012\012bytes_sent\030\010 \001(\003\022\026\012\016bytes_re" +
			"ceived\030\011 \001(\003\022\033\012\023time_foreground_run\030\012 \001(" +
			"\003\022\033\012\023time_background_run\030\013 \001(\003\022\"\012\032times_" +
			"launched_from_system\030\014 \001(\005\022\034\012\024time_run_f" +
			"rom_system\030\015 \001(\003\"'\012\010AppsInfo\022\033\012\003app\030\001 \003(",
			"\0132\016.masia.AppItem\"\372\006\012\012DeviceInfo\022\035\012\025time" +
			"_wifi_from_system\030\001 \001(\003\022\033\012\023time_3g_from_" +
			"system\030\002 \001(\003\022\"\012\032time_bluetooth_from_syst" +
			"em\030\003 \001(\003\022#\012\033time_sensor_gps_from_system\030" +
			"\004 \001(\003\022\"\012\032time_screen_on_from_system\030\005 \001(" +
			"\003\022\023\012\013total_power\030\006 \001(\001\022\022\012\012wifi_power\030\007 \001" +
			"(\001\022\027\012\017bluetooth_power\030\010 \001(\001\022\024\012\014screen_po" +
			"wer\030\011 \001(\001\022\035\012\025mobile_bytes_recieved\030\012 \001(\003" +
			"\022\031\012\021mobile_bytes_sent\030\013 \001(\003\022\034\012\024total_byt" +
			"es_recieved\030\014 \001(\003\022\030\012\020total_bytes_sent\030\015 ",
			"\001(\003\022\024\012\014battery_info\030\016 \001(\011\022 \012\030time_peroid" +
			"_since_booted\030\017 \001(\003\022&\012\036screen_brightness" +
			"_from_setting\030\020 \001(\005\022+\012#screen_brightness" +
			"_mode_from_setting\030\021 \001(\005\022#\012\033screen_stand" +
			"by_from_setting\030\022 \001(\005\022'\012\037total_internal_" +
			"storage_avaiable\030\023 \001(\003\022+\012#available_inte" +
			"rnal_storage_avaiable\030\024 \001(\003\022'\012\037total_ext" +
			"ernal_storage_avaiable\030\025 \001(\003\022+\012#availabl" +
			"e_external_storage_avaiable\030\026 \001(\003\022\030\012\020net" +
			"work_operator\030\027 \001(\011\022\024\012\014sim_operator\030\030 \001(",
			"\011\022\015\012\005model\030\031 \001(\011\022\022\012\012os_version\030\032 \001(\005\022\017\012\007" +
			"country\030\033 \001(\011\022\020\012\010language\030\034 \001(\011\022\020\012\010cpu_i" +
			"nfo\030\035 \001(\003\022\023\012\013memory_size\030\036 \001(\003\"\257\001\012\020Masia" +
			"InfoPackage\022\014\012\004uuid\030\001 \001(\011\022\022\012\012time_stamp\030" +
			"\002 \001(\003\022\023\012\013time_period\030\003 \001(\003\022\035\012\004apps\030\004 \001(\013" +
			"2\017.masia.AppsInfo\022\036\012\003dev\030\005 \001(\0132\021.masia.D" +
			"eviceInfo\022\017\012\007version\030\006 \001(\005\022\024\012\014product_co" +
			"de\030\007 \001(\011B(\012\025com.pelsavio.masia.pbB\017Masia" +
			"InfoProtos",
        };
        // The assigner is the runtime's way back into this class. Without it, the descriptor and
        // accessor-table fields would remain null.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new DescriptorAssigner();
		// The empty array declares no dependency on other descriptor files. If the data cannot be
		// parsed, the exception escapes this static block and MasiaInfoProtos fails to initialize.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] {}, assigner);
	}

	/**
	 * Read-only view shared by AppItem and AppItem.Builder, so code can read a built message or
	 * one still being assembled through one type. Each hasX reports the field's presence bit. Each
	 * getX returns the stored value whether or not that bit is set.
	 */
	public interface AppItemOrBuilder extends MessageOrBuilder {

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

	/**
	 * Read access to the repeated app field. Valid indexes run from 0 to getAppCount() - 1, and
	 * other indexes fail in the underlying list.
	 */
	public interface AppsInfoOrBuilder extends MessageOrBuilder {

		List<AppItem> getAppList();
		AppItem getApp(int index);
		int getAppCount();
		List<? extends AppItemOrBuilder> getAppOrBuilderList();
		AppItemOrBuilder getAppOrBuilder(int index);
	}

	/**
	 * Accessors for thirty optional fields, numbered 1 to 30. As in the other views, hasX tells
	 * whether a value was set, and getX returns the stored value, which is the default when
	 * nothing was set.
	 */
	public interface DeviceInfoOrBuilder extends MessageOrBuilder {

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

	/**
	 * getApps and getDev return a stored nested message. When the field is absent, this is
	 * normally the nested type's default instance rather than null.
	 */
	public interface MasiaInfoPackageOrBuilder extends MessageOrBuilder {

		boolean hasUuid();
		String getUuid();

		boolean hasTimeStamp();
		long getTimeStamp();

		boolean hasTimePeriod();
		long getTimePeriod();

		boolean hasApps();
		AppsInfo getApps();
		AppsInfoOrBuilder getAppsOrBuilder();

		boolean hasDev();
		DeviceInfo getDev();
		DeviceInfoOrBuilder getDevOrBuilder();

		boolean hasVersion();
		int getVersion();

		boolean hasProductCode();
		String getProductCode();
	}

	/**
	 * Immutable AppItem message with thirteen optional fields. Field number n uses presence bit 1
	 * << (n - 1) in bitField0_, so field 13 uses 1 << 12 = 0x00001000.
	 */
	public static final class AppItem extends GeneratedMessage implements AppItemOrBuilder {
		// Use AppItem.newBuilder() to construct.
		private AppItem(Builder builder) {
			super(builder);
			// Takes over the unknown fields collected by the builder, so fields this code does not
			// recognise survive a parse and re-serialize. Field values are copied separately in
			// buildPartial.
			this.unknownFields = builder.getUnknownFields();
		}
		/**
		 * Private and used only by the static block at the end of the class to create the default
		 * instance. The object fields stay null here until initFields runs in that block.
		 */
		private AppItem(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private final UnknownFieldSet unknownFields;
		@java.lang.Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * A single shared instance with every field at its default and no presence bits set.
		 * mergeFrom(AppItem) compares against it by identity to skip merging.
		 */
		private static final AppItem defaultInstance;
		public static AppItem getDefaultInstance() {
			return defaultInstance;
		}

		public AppItem getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return MasiaInfoProtos.appItemDescriptor;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return MasiaInfoProtos.appItemFieldAccessorTable;
		}

		/**
		 * Presence mask of the message. Only buildPartial assigns it, so the bits of an AppItem do
		 * not change once it is built.
		 */
		private int bitField0_;
		// optional string package_name = 1;
		public static final int PACKAGE_NAME_FIELD_NUMBER = 1;
		/**
		 * Holds either a String or the raw ByteString read from the wire. The two getters below
		 * convert lazily and cache what they produce, so this field can switch between the two
		 * forms after the message is built.
		 */
		private java.lang.Object packageName_;
		public boolean hasPackageName() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}
		/**
		 * Decodes the bytes as UTF-8 on first request. The String replaces the bytes only when the
		 * bytes are valid UTF-8. Otherwise the bytes are kept, so re-serializing writes back
		 * exactly what was read, and each call decodes them again.
		 */
		public String getPackageName() {
			java.lang.Object ref = packageName_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					packageName_ = s;
				}
				return s;
			}
		}
		/**
		 * Used by writeTo and getSerializedSize. Caching the encoded form means a String value is
		 * encoded once for both the size and the write.
		 */
		private ByteString getPackageNameBytes() {
			java.lang.Object ref = packageName_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				packageName_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		// optional string app_version = 2;
		public static final int APP_VERSION_FIELD_NUMBER = 2;
		/**
		 * Same String-or-ByteString caching as packageName_, under presence bit 0x00000002 for
		 * field 2.
		 */
		private java.lang.Object appVersion_;
		public boolean hasAppVersion() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}
		public String getAppVersion() {
			java.lang.Object ref = appVersion_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					appVersion_ = s;
				}
				return s;
			}
		}
		private ByteString getAppVersionBytes() {
			java.lang.Object ref = appVersion_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				appVersion_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		// optional int32 app_version_code = 3;
		public static final int APP_VERSION_CODE_FIELD_NUMBER = 3;
		/**
		 * Primitive fields hold their value directly. The getter returns it whether or not the
		 * presence bit is set, and the value is 0 unless it was set.
		 */
		private int appVersionCode_;
		public boolean hasAppVersionCode() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}
		public int getAppVersionCode() {
			return appVersionCode_;
		}

		// optional double power_consumer = 4;
		public static final int POWER_CONSUMER_FIELD_NUMBER = 4;
		/**
		 * Doubles use the 8-byte fixed encoding, wire type 1. Parsing therefore expects tag 33 =
		 * (4 << 3) | 1 for this field.
		 */
		private double powerConsumer_;
		public boolean hasPowerConsumer() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}
		public double getPowerConsumer() {
			return powerConsumer_;
		}

		// optional double power_consumer2 = 5;
		public static final int POWER_CONSUMER2_FIELD_NUMBER = 5;
		private double powerConsumer2_;
		public boolean hasPowerConsumer2() {
			return ((bitField0_ & 0x00000010) == 0x00000010);
		}
		public double getPowerConsumer2() {
			return powerConsumer2_;
		}

		// optional int64 cpu_time_foreground = 6;
		public static final int CPU_TIME_FOREGROUND_FIELD_NUMBER = 6;
		/**
		 * int64 fields are written as varints. A small positive value takes one byte, and a
		 * negative value takes ten.
		 */
		private long cpuTimeForeground_;
		public boolean hasCpuTimeForeground() {
			return ((bitField0_ & 0x00000020) == 0x00000020);
		}
		public long getCpuTimeForeground() {
			return cpuTimeForeground_;
		}

		// optional int64 cpu_time_total = 7;
		public static final int CPU_TIME_TOTAL_FIELD_NUMBER = 7;
		private long cpuTimeTotal_;
		public boolean hasCpuTimeTotal() {
			return ((bitField0_ & 0x00000040) == 0x00000040);
		}
		public long getCpuTimeTotal() {
			return cpuTimeTotal_;
		}

		// optional int64 bytes_sent = 8;
		public static final int BYTES_SENT_FIELD_NUMBER = 8;
		private long bytesSent_;
		public boolean hasBytesSent() {
			return ((bitField0_ & 0x00000080) == 0x00000080);
		}
		public long getBytesSent() {
			return bytesSent_;
		}

		// optional int64 bytes_received = 9;
		public static final int BYTES_RECEIVED_FIELD_NUMBER = 9;
		private long bytesReceived_;
		public boolean hasBytesReceived() {
			return ((bitField0_ & 0x00000100) == 0x00000100);
		}
		public long getBytesReceived() {
			return bytesReceived_;
		}

		// optional int64 time_foreground_run = 10;
		public static final int TIME_FOREGROUND_RUN_FIELD_NUMBER = 10;
		private long timeForegroundRun_;
		public boolean hasTimeForegroundRun() {
			return ((bitField0_ & 0x00000200) == 0x00000200);
		}
		public long getTimeForegroundRun() {
			return timeForegroundRun_;
		}

		// optional int64 time_background_run = 11;
		public static final int TIME_BACKGROUND_RUN_FIELD_NUMBER = 11;
		private long timeBackgroundRun_;
		public boolean hasTimeBackgroundRun() {
			return ((bitField0_ & 0x00000400) == 0x00000400);
		}
		public long getTimeBackgroundRun() {
			return timeBackgroundRun_;
		}

		// optional int32 times_launched_from_system = 12;
		public static final int TIMES_LAUNCHED_FROM_SYSTEM_FIELD_NUMBER = 12;
		/**
		 * int32 values are also varints on the wire. A negative value is sign-extended to 64 bits
		 * and so takes ten bytes, the same as an int64.
		 */
		private int timesLaunchedFromSystem_;
		public boolean hasTimesLaunchedFromSystem() {
			return ((bitField0_ & 0x00000800) == 0x00000800);
		}
		public int getTimesLaunchedFromSystem() {
			return timesLaunchedFromSystem_;
		}

		// optional int64 time_run_from_system = 13;
		public static final int TIME_RUN_FROM_SYSTEM_FIELD_NUMBER = 13;
		private long timeRunFromSystem_;
		public boolean hasTimeRunFromSystem() {
			return ((bitField0_ & 0x00001000) == 0x00001000);
		}
		public long getTimeRunFromSystem() {
			return timeRunFromSystem_;
		}

		/**
		 * Called only from the static block to give the default instance its defaults. Built
		 * messages get every value from buildPartial instead.
		 */
		private void initFields() {
			packageName_ = "";
			appVersion_ = "";
			appVersionCode_ = 0;
			powerConsumer_ = 0D;
			powerConsumer2_ = 0D;
			cpuTimeForeground_ = 0L;
			cpuTimeTotal_ = 0L;
			bytesSent_ = 0L;
			bytesReceived_ = 0L;
			timeForegroundRun_ = 0L;
			timeBackgroundRun_ = 0L;
			timesLaunchedFromSystem_ = 0;
			timeRunFromSystem_ = 0L;
		}
		/**
		 * Cache of the isInitialized result: -1 means not yet computed, 1 true, 0 false. No checks
		 * run in between, so the result is always true, and the cache is filled on the first call.
		 */
		private byte memoizedIsInitialized = -1;
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1) return isInitialized == 1;

			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Writes every field whose presence bit is set, in field-number order, and then the
		 * unknown fields kept from parsing. A field whose bit is clear is skipped even if its
		 * value differs from the default.
		 */
		public void writeTo(CodedOutputStream output) throws java.io.IOException {
			// Computing the size first memoizes it, and it also caches the encoded ByteString
			// forms of the string fields used by the writes below.
			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeBytes(1, getPackageNameBytes());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeBytes(2, getAppVersionBytes());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeInt32(3, appVersionCode_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeDouble(4, powerConsumer_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				output.writeDouble(5, powerConsumer2_);
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				output.writeInt64(6, cpuTimeForeground_);
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				output.writeInt64(7, cpuTimeTotal_);
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				output.writeInt64(8, bytesSent_);
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				output.writeInt64(9, bytesReceived_);
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				output.writeInt64(10, timeForegroundRun_);
			}
			if (((bitField0_ & 0x00000400) == 0x00000400)) {
				output.writeInt64(11, timeBackgroundRun_);
			}
			if (((bitField0_ & 0x00000800) == 0x00000800)) {
				output.writeInt32(12, timesLaunchedFromSystem_);
			}
			if (((bitField0_ & 0x00001000) == 0x00001000)) {
				output.writeInt64(13, timeRunFromSystem_);
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * -1 marks the size as not yet computed. Caching holds because the values and presence
		 * bits of a built message are not changed later, and the string caches only swap between
		 * equal forms.
		 */
		private int memoizedSerializedSize = -1;
		/**
		 * Each term counts a field's tag plus its value. Example: with only app_version_code = 300
		 * set, computeInt32Size(3, 300) gives 1 tag byte plus 2 varint bytes, so the size is 3
		 * plus the size of any unknown fields.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
					.computeBytesSize(1, getPackageNameBytes());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream
					.computeBytesSize(2, getAppVersionBytes());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream
					.computeInt32Size(3, appVersionCode_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += CodedOutputStream
					.computeDoubleSize(4, powerConsumer_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				size += CodedOutputStream
					.computeDoubleSize(5, powerConsumer2_);
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				size += CodedOutputStream
					.computeInt64Size(6, cpuTimeForeground_);
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				size += CodedOutputStream
					.computeInt64Size(7, cpuTimeTotal_);
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				size += CodedOutputStream
					.computeInt64Size(8, bytesSent_);
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				size += CodedOutputStream
					.computeInt64Size(9, bytesReceived_);
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				size += CodedOutputStream
					.computeInt64Size(10, timeForegroundRun_);
			}
			if (((bitField0_ & 0x00000400) == 0x00000400)) {
				size += CodedOutputStream
					.computeInt64Size(11, timeBackgroundRun_);
			}
			if (((bitField0_ & 0x00000800) == 0x00000800)) {
				size += CodedOutputStream
					.computeInt32Size(12, timesLaunchedFromSystem_);
			}
			if (((bitField0_ & 0x00001000) == 0x00001000)) {
				size += CodedOutputStream
					.computeInt64Size(13, timeRunFromSystem_);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;
		/**
		 * Delegates to GeneratedMessage, which substitutes its own serialized-form object during
		 * Java serialization instead of writing this class's fields.
		 */
		@java.lang.Override
		protected java.lang.Object writeReplace() throws java.io.ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * Each parseFrom overload starts a fresh builder, merges the input and ends with
		 * buildParsed. Malformed input raises InvalidProtocolBufferException, and empty input
		 * yields a message with no fields set.
		 */
		public static AppItem parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}
		/**
		 * The registry is passed on to mergeFrom and from there to parseUnknownField for each
		 * unrecognised tag.
		 */
		public static AppItem parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}
		public static AppItem parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}
		public static AppItem parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}
		/**
		 * Reads until the stream ends, so the whole remaining stream is taken as one message. To
		 * read several messages in a row from one stream, parseDelimitedFrom reads a length prefix
		 * before each one.
		 */
		public static AppItem parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}
		public static AppItem parseFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}
		/**
		 * Returns null when mergeDelimitedFrom reports that the stream ended before a length
		 * prefix, meaning no message is left. A message cut off partway through throws instead.
		 */
		public static AppItem parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}
		/**
		 * Same as the overload above, with the registry forwarded to the merge of the delimited
		 * bytes.
		 */
		public static AppItem parseDelimitedFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}
		public static AppItem parseFrom(CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}
		public static AppItem parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Each call returns a new, empty builder. newBuilder(prototype) then copies the
		 * prototype's set fields into it through mergeFrom(AppItem).
		 */
		public static Builder newBuilder() { return Builder.create(); }
		public Builder newBuilderForType() { return newBuilder(); }
		public static Builder newBuilder(AppItem prototype) {
			return newBuilder().mergeFrom(prototype);
		}
		/**
		 * The returned builder holds its own copy of the values, so changing it does not affect
		 * this message.
		 */
		public Builder toBuilder() { return newBuilder(this); }

		/**
		 * The runtime uses this when this message's builder sits inside a parent builder. The
		 * parent then receives change notifications through onChanged.
		 */
		@java.lang.Override
		protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}
		/**
		 * Mutable builder for AppItem. It keeps its own copy of every field and its own
		 * bitField0_. Setters set the field's bit and call onChanged, and clear methods drop the
		 * bit and restore the default.
		 */
		public static final class Builder extends GeneratedMessage.Builder<Builder>
				implements AppItemOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return MasiaInfoProtos.appItemDescriptor;
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return MasiaInfoProtos.appItemFieldAccessorTable;
			}

			// Construct using AppItem.newBuilder()
			private Builder() {
				// The check inside does nothing, because AppItem has no message-typed fields that
				// could get nested field builders.
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}
			private void maybeForceBuilderInitialization() {
				if (GeneratedMessage.alwaysUseFieldBuilders) {
				}
			}
			private static Builder create() {
				return new Builder();
			}

			/**
			 * super.clear() resets the inherited unknown fields. Then each field goes back to its
			 * default and its presence bit is cleared, in field-number order.
			 */
			public Builder clear() {
				super.clear();
				packageName_ = "";
				bitField0_ = (bitField0_ & ~0x00000001);
				appVersion_ = "";
				bitField0_ = (bitField0_ & ~0x00000002);
				appVersionCode_ = 0;
				bitField0_ = (bitField0_ & ~0x00000004);
				powerConsumer_ = 0D;
				bitField0_ = (bitField0_ & ~0x00000008);
				powerConsumer2_ = 0D;
				bitField0_ = (bitField0_ & ~0x00000010);
				cpuTimeForeground_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000020);
				cpuTimeTotal_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000040);
				bytesSent_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000080);
				bytesReceived_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000100);
				timeForegroundRun_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000200);
				timeBackgroundRun_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000400);
				timesLaunchedFromSystem_ = 0;
				bitField0_ = (bitField0_ & ~0x00000800);
				timeRunFromSystem_ = 0L;
				bitField0_ = (bitField0_ & ~0x00001000);
				return this;
			}

			/**
			 * Copies through a built snapshot: buildPartial freezes the current values and a new
			 * builder merges them back. The clone therefore shares no mutable state with this
			 * builder.
			 */
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return AppItem.getDescriptor();
			}

			public AppItem getDefaultInstanceForType() {
				return AppItem.getDefaultInstance();
			}

			/**
			 * isInitialized on an AppItem always returns true, so this check never throws, and
			 * build gives the same result as buildPartial.
			 */
			public AppItem build() {
				AppItem result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Same check as build, but a failure is reported as InvalidProtocolBufferException,
			 * the exception the parseFrom methods declare.
			 */
			private AppItem buildParsed() throws InvalidProtocolBufferException {
				AppItem result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return result;
			}

			/**
			 * Every value is copied whether it is set or not, but only bits set in the builder
			 * reach to_bitField0_. Example: with bit 0x00000004 set and app_version_code 7, the
			 * message reports hasAppVersionCode() true and getAppVersionCode() 7. Fields never set
			 * carry their defaults and report has false.
			 */
			public AppItem buildPartial() {
				AppItem result = new AppItem(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				// String fields are copied in whichever form the builder holds, String or
				// ByteString. Both message getters accept either form.
				result.packageName_ = packageName_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				result.appVersion_ = appVersion_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000004;
				}
				result.appVersionCode_ = appVersionCode_;
				if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
					to_bitField0_ |= 0x00000008;
				}
				result.powerConsumer_ = powerConsumer_;
				if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
					to_bitField0_ |= 0x00000010;
				}
				result.powerConsumer2_ = powerConsumer2_;
				if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
					to_bitField0_ |= 0x00000020;
				}
				result.cpuTimeForeground_ = cpuTimeForeground_;
				if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
					to_bitField0_ |= 0x00000040;
				}
				result.cpuTimeTotal_ = cpuTimeTotal_;
				if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
					to_bitField0_ |= 0x00000080;
				}
				result.bytesSent_ = bytesSent_;
				if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
					to_bitField0_ |= 0x00000100;
				}
				result.bytesReceived_ = bytesReceived_;
				if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
					to_bitField0_ |= 0x00000200;
				}
				result.timeForegroundRun_ = timeForegroundRun_;
				if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
					to_bitField0_ |= 0x00000400;
				}
				result.timeBackgroundRun_ = timeBackgroundRun_;
				if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
					to_bitField0_ |= 0x00000800;
				}
				result.timesLaunchedFromSystem_ = timesLaunchedFromSystem_;
				if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
					to_bitField0_ |= 0x00001000;
				}
				result.timeRunFromSystem_ = timeRunFromSystem_;
				result.bitField0_ = to_bitField0_;
				// Marks the builder clean after producing a message, so the next change notifies a
				// parent builder again.
				onBuilt();
				return result;
			}

			/**
			 * Takes the typed path when the argument is an AppItem. Any other Message goes to the
			 * reflective merge in the base class, which matches fields through descriptors.
			 */
			public Builder mergeFrom(Message other) {
				if (other instanceof AppItem) {
					return mergeFrom((AppItem) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Copies only the fields set in other, overwriting this builder's value for each of
			 * them and leaving the rest untouched, then merges unknown fields. Example: this has
			 * package_name "a" and bytes_sent 5, other has only bytes_sent 9, and the result has
			 * package_name "a" and bytes_sent 9.
			 */
			public Builder mergeFrom(AppItem other) {
				// The default instance has no fields set, so merging it would change nothing and
				// is skipped at once.
				if (other == AppItem.getDefaultInstance()) return this;
				if (other.hasPackageName()) {
					// Going through getPackageName decodes other's bytes into a String. Invalid
					// UTF-8 in other is therefore replaced during decoding instead of being copied
					// byte for byte.
					setPackageName(other.getPackageName());
				}
				if (other.hasAppVersion()) {
					setAppVersion(other.getAppVersion());
				}
				if (other.hasAppVersionCode()) {
					setAppVersionCode(other.getAppVersionCode());
				}
				if (other.hasPowerConsumer()) {
					setPowerConsumer(other.getPowerConsumer());
				}
				if (other.hasPowerConsumer2()) {
					setPowerConsumer2(other.getPowerConsumer2());
				}
				if (other.hasCpuTimeForeground()) {
					setCpuTimeForeground(other.getCpuTimeForeground());
				}
				if (other.hasCpuTimeTotal()) {
					setCpuTimeTotal(other.getCpuTimeTotal());
				}
				if (other.hasBytesSent()) {
					setBytesSent(other.getBytesSent());
				}
				if (other.hasBytesReceived()) {
					setBytesReceived(other.getBytesReceived());
				}
				if (other.hasTimeForegroundRun()) {
					setTimeForegroundRun(other.getTimeForegroundRun());
				}
				if (other.hasTimeBackgroundRun()) {
					setTimeBackgroundRun(other.getTimeBackgroundRun());
				}
				if (other.hasTimesLaunchedFromSystem()) {
					setTimesLaunchedFromSystem(other.getTimesLaunchedFromSystem());
				}
				if (other.hasTimeRunFromSystem()) {
					setTimeRunFromSystem(other.getTimeRunFromSystem());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			/**
			 * The builder's check always returns true, matching the message's isInitialized.
			 */
			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Reads tags until the input ends and merges each recognised field into this builder.
			 * A later occurrence of a singular field overwrites an earlier one, as the wire format
			 * defines. Any other tag goes to the unknown-field set, which is stored back on each
			 * way out.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException {
				// Starts from the builder's current unknown fields, so repeated merges add to them
				// instead of replacing them.
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						// readTag returns 0 at the end of the input, which ends the merge
						// normally.
						case 0:
							this.setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						default: {
							// A false result means an end-group tag was read, which ends this
							// message when it is being parsed as a group.
							if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
								this.setUnknownFields(unknownFields.build());
								onChanged();
								return this;
							}
							break;
						}
						// A tag is (field number << 3) | wire type, so 10 = (1 << 3) | 2 is field
						// 1 in length-delimited form. The string is kept as raw bytes and decoded
						// only when read.
						case 10: {
							bitField0_ |= 0x00000001;
							packageName_ = input.readBytes();
							break;
						}
						case 18: {
							bitField0_ |= 0x00000002;
							appVersion_ = input.readBytes();
							break;
						}
						// 24 = (3 << 3) | 0 is field 3 as a varint. A known field number arriving
						// with another wire type gives a different tag, falls to default and is
						// kept as an unknown field.
						case 24: {
							bitField0_ |= 0x00000004;
							appVersionCode_ = input.readInt32();
							break;
						}
						// 33 = (4 << 3) | 1, the 8-byte fixed encoding that doubles use. 41 below
						// is the same encoding for field 5.
						case 33: {
							bitField0_ |= 0x00000008;
							powerConsumer_ = input.readDouble();
							break;
						}
						case 41: {
							bitField0_ |= 0x00000010;
							powerConsumer2_ = input.readDouble();
							break;
						}
						case 48: {
							bitField0_ |= 0x00000020;
							cpuTimeForeground_ = input.readInt64();
							break;
						}
						case 56: {
							bitField0_ |= 0x00000040;
							cpuTimeTotal_ = input.readInt64();
							break;
						}
						case 64: {
							bitField0_ |= 0x00000080;
							bytesSent_ = input.readInt64();
							break;
						}
						case 72: {
							bitField0_ |= 0x00000100;
							bytesReceived_ = input.readInt64();
							break;
						}
						case 80: {
							bitField0_ |= 0x00000200;
							timeForegroundRun_ = input.readInt64();
							break;
						}
						case 88: {
							bitField0_ |= 0x00000400;
							timeBackgroundRun_ = input.readInt64();
							break;
						}
						case 96: {
							bitField0_ |= 0x00000800;
							timesLaunchedFromSystem_ = input.readInt32();
							break;
						}
						// 104 = (13 << 3) | 0, the highest field number that AppItem recognises.
						case 104: {
							bitField0_ |= 0x00001000;
							timeRunFromSystem_ = input.readInt64();
							break;
						}
					}
				}
			}

			/**
			 * The builder's presence bits, laid out the same way as the message's, so buildPartial
			 * can copy them bit by bit.
			 */
			private int bitField0_;

			// optional string package_name = 1;
			private java.lang.Object packageName_ = "";
			public boolean hasPackageName() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}
			/**
			 * Unlike the message getter, this always replaces the bytes with the decoded String,
			 * even for invalid UTF-8. A builder that has been read this way re-serializes the
			 * decoded text.
			 */
			public String getPackageName() {
				java.lang.Object ref = packageName_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					packageName_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			/**
			 * Null is rejected with NullPointerException, and clearPackageName is the way to unset
			 * the field. An empty string counts as a set value, so hasPackageName() then returns
			 * true.
			 */
			public Builder setPackageName(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000001;
				packageName_ = value;
				onChanged();
				return this;
			}
			/**
			 * The default comes from the default instance, which initFields sets to the empty
			 * string.
			 */
			public Builder clearPackageName() {
				bitField0_ = (bitField0_ & ~0x00000001);
				packageName_ = getDefaultInstance().getPackageName();
				onChanged();
				return this;
			}
			/**
			 * Stores the bytes exactly as given, with no null check, sets the presence bit and
			 * leaves decoding to getPackageName.
			 */
			void setPackageName(ByteString value) {
				bitField0_ |= 0x00000001;
				packageName_ = value;
				onChanged();
			}

			// optional string app_version = 2;
			private java.lang.Object appVersion_ = "";
			public boolean hasAppVersion() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}
			public String getAppVersion() {
				java.lang.Object ref = appVersion_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					appVersion_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			/**
			 * Same rules as setPackageName: null throws, and any other value, including the empty
			 * string, marks field 2 as present.
			 */
			public Builder setAppVersion(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				appVersion_ = value;
				onChanged();
				return this;
			}
			public Builder clearAppVersion() {
				bitField0_ = (bitField0_ & ~0x00000002);
				appVersion_ = getDefaultInstance().getAppVersion();
				onChanged();
				return this;
			}
			void setAppVersion(ByteString value) {
				bitField0_ |= 0x00000002;
				appVersion_ = value;
				onChanged();
			}

			// optional int32 app_version_code = 3;
			private int appVersionCode_ ;
			public boolean hasAppVersionCode() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}
			public int getAppVersionCode() {
				return appVersionCode_;
			}
			/**
			 * Any int is accepted. Setting 0 still sets the presence bit, so the field counts as
			 * present and is written.
			 */
			public Builder setAppVersionCode(int value) {
				bitField0_ |= 0x00000004;
				appVersionCode_ = value;
				onChanged();
				return this;
			}
			/**
			 * Clearing restores 0 and drops bit 0x00000004, so writeTo skips field 3 afterwards.
			 */
			public Builder clearAppVersionCode() {
				bitField0_ = (bitField0_ & ~0x00000004);
				appVersionCode_ = 0;
				onChanged();
				return this;
			}

			// optional double power_consumer = 4;
			private double powerConsumer_ ;
			public boolean hasPowerConsumer() {
				return ((bitField0_ & 0x00000008) == 0x00000008);
			}
			public double getPowerConsumer() {
				return powerConsumer_;
			}
			/**
			 * NaN and the infinities are stored and written as given, since writeDouble writes the
			 * raw 8 bytes of the value.
			 */
			public Builder setPowerConsumer(double value) {
				bitField0_ |= 0x00000008;
				powerConsumer_ = value;
				onChanged();
				return this;
			}
			public Builder clearPowerConsumer() {
				bitField0_ = (bitField0_ & ~0x00000008);
				powerConsumer_ = 0D;
				onChanged();
				return this;
			}

			// optional double power_consumer2 = 5;
			private double powerConsumer2_ ;
			public boolean hasPowerConsumer2() {
				return ((bitField0_ & 0x00000010) == 0x00000010);
			}
			public double getPowerConsumer2() {
				return powerConsumer2_;
			}
			public Builder setPowerConsumer2(double value) {
				bitField0_ |= 0x00000010;
				powerConsumer2_ = value;
				onChanged();
				return this;
			}
			public Builder clearPowerConsumer2() {
				bitField0_ = (bitField0_ & ~0x00000010);
				powerConsumer2_ = 0D;
				onChanged();
				return this;
			}

			// optional int64 cpu_time_foreground = 6;
			private long cpuTimeForeground_ ;
			public boolean hasCpuTimeForeground() {
				return ((bitField0_ & 0x00000020) == 0x00000020);
			}
			public long getCpuTimeForeground() {
				return cpuTimeForeground_;
			}
			/**
			 * Sets bit 0x00000020 = 1 << 5 for field 6. The value can be negative, which costs ten
			 * varint bytes on the wire.
			 */
			public Builder setCpuTimeForeground(long value) {
				bitField0_ |= 0x00000020;
				cpuTimeForeground_ = value;
				onChanged();
				return this;
			}
			public Builder clearCpuTimeForeground() {
				bitField0_ = (bitField0_ & ~0x00000020);
				cpuTimeForeground_ = 0L;
				onChanged();
				return this;
			}

			// optional int64 cpu_time_total = 7;
			private long cpuTimeTotal_ ;
			public boolean hasCpuTimeTotal() {
				return ((bitField0_ & 0x00000040) == 0x00000040);
			}
			public long getCpuTimeTotal() {
				return cpuTimeTotal_;
			}
			public Builder setCpuTimeTotal(long value) {
				bitField0_ |= 0x00000040;
				cpuTimeTotal_ = value;
				onChanged();
				return this;
			}
			public Builder clearCpuTimeTotal() {
				bitField0_ = (bitField0_ & ~0x00000040);
				cpuTimeTotal_ = 0L;
				onChanged();
				return this;
			}

			// optional int64 bytes_sent = 8;
			private long bytesSent_ ;
			public boolean hasBytesSent() {
				return ((bitField0_ & 0x00000080) == 0x00000080);
			}
			public long getBytesSent() {
				return bytesSent_;
			}
			public Builder setBytesSent(long value) {
				bitField0_ |= 0x00000080;
				bytesSent_ = value;
				onChanged();
				return this;
			}
			public Builder clearBytesSent() {
				bitField0_ = (bitField0_ & ~0x00000080);
				bytesSent_ = 0L;
				onChanged();
				return this;
			}

			// optional int64 bytes_received = 9;
			private long bytesReceived_ ;
			public boolean hasBytesReceived() {
				return ((bitField0_ & 0x00000100) == 0x00000100);
			}
			public long getBytesReceived() {
				return bytesReceived_;
			}
			/**
			 * Field 9 uses bit 0x00000100 = 1 << 8. Each setter uses exactly one bit, so setting
			 * one field never changes another field's presence.
			 */
			public Builder setBytesReceived(long value) {
				bitField0_ |= 0x00000100;
				bytesReceived_ = value;
				onChanged();
				return this;
			}
			public Builder clearBytesReceived() {
				bitField0_ = (bitField0_ & ~0x00000100);
				bytesReceived_ = 0L;
				onChanged();
				return this;
			}

			// optional int64 time_foreground_run = 10;
			private long timeForegroundRun_ ;
			public boolean hasTimeForegroundRun() {
				return ((bitField0_ & 0x00000200) == 0x00000200);
			}
			public long getTimeForegroundRun() {
				return timeForegroundRun_;
			}
			public Builder setTimeForegroundRun(long value) {
				bitField0_ |= 0x00000200;
				timeForegroundRun_ = value;
				onChanged();
				return this;
			}
			public Builder clearTimeForegroundRun() {
				bitField0_ = (bitField0_ & ~0x00000200);
				timeForegroundRun_ = 0L;
				onChanged();
				return this;
			}

			// optional int64 time_background_run = 11;
			private long timeBackgroundRun_ ;
			public boolean hasTimeBackgroundRun() {
				return ((bitField0_ & 0x00000400) == 0x00000400);
			}
			public long getTimeBackgroundRun() {
				return timeBackgroundRun_;
			}
			public Builder setTimeBackgroundRun(long value) {
				bitField0_ |= 0x00000400;
				timeBackgroundRun_ = value;
				onChanged();
				return this;
			}
			public Builder clearTimeBackgroundRun() {
				bitField0_ = (bitField0_ & ~0x00000400);
				timeBackgroundRun_ = 0L;
				onChanged();
				return this;
			}

			// optional int32 times_launched_from_system = 12;
			private int timesLaunchedFromSystem_ ;
			public boolean hasTimesLaunchedFromSystem() {
				return ((bitField0_ & 0x00000800) == 0x00000800);
			}
			public int getTimesLaunchedFromSystem() {
				return timesLaunchedFromSystem_;
			}
			/**
			 * Field 12 is an int32, so values outside the int range cannot be stored. This is the
			 * only int field besides app_version_code.
			 */
			public Builder setTimesLaunchedFromSystem(int value) {
				bitField0_ |= 0x00000800;
				timesLaunchedFromSystem_ = value;
				onChanged();
				return this;
			}
			public Builder clearTimesLaunchedFromSystem() {
				bitField0_ = (bitField0_ & ~0x00000800);
				timesLaunchedFromSystem_ = 0;
				onChanged();
				return this;
			}

			// optional int64 time_run_from_system = 13;
			private long timeRunFromSystem_ ;
			public boolean hasTimeRunFromSystem() {
				return ((bitField0_ & 0x00001000) == 0x00001000);
			}
			public long getTimeRunFromSystem() {
				return timeRunFromSystem_;
			}
			/**
			 * 0x00001000 is the highest bit an AppItem builder uses, so bits above it are never
			 * set in its bitField0_.
			 */
			public Builder setTimeRunFromSystem(long value) {
				bitField0_ |= 0x00001000;
				timeRunFromSystem_ = value;
				onChanged();
				return this;
			}
			/**
			 * After this, bitField0_ has bit 0x00001000 clear and writeTo omits field 13.
			 */
			public Builder clearTimeRunFromSystem() {
				bitField0_ = (bitField0_ & ~0x00001000);
				timeRunFromSystem_ = 0L;
				onChanged();
				return this;
			}

		}

		static {
			// Creates the default instance when the class initializes. initFields must run here
			// because the noInit constructor leaves the string fields null.
			defaultInstance = new AppItem(true);
			defaultInstance.initFields();
		}
	}

	/**
	 * Immutable wrapper around one repeated AppItem field. The message has no presence bits, so
	 * its bitField0_ stays 0. In the builder, bit 0x00000001 instead records whether app_ is a
	 * private copy that may be changed in place.
	 */
	public static final class AppsInfo extends GeneratedMessage implements AppsInfoOrBuilder {
		// Use AppsInfo.newBuilder() to construct.
		private AppsInfo(Builder builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}
		private AppsInfo(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private final UnknownFieldSet unknownFields;
		@java.lang.Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		private static final AppsInfo defaultInstance;
		public static AppsInfo getDefaultInstance() {
			return defaultInstance;
		}

		public AppsInfo getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return MasiaInfoProtos.appsInfoDescriptor;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return MasiaInfoProtos.appsInfoFieldAccessorTable;
		}

		private int bitField0_;
		// repeated AppItem app = 1;
		public static final int APP_FIELD_NUMBER = 1;
		/**
		 * Unmodifiable in every built message: buildPartial wraps a builder-owned list, and the
		 * lists it passes on otherwise are the shared empty list, another message's list, or the
		 * field builder's built list. getAppList can therefore return it directly.
		 */
		private java.util.List<AppItem> app_;
		public java.util.List<AppItem> getAppList() {
			return app_;
		}
		/**
		 * The same list typed as the read-only interface, with no copy made.
		 */
		public java.util.List<? extends AppItemOrBuilder> getAppOrBuilderList() {
			return app_;
		}
		public int getAppCount() {
			return app_.size();
		}
		/**
		 * The index must lie between 0 and getAppCount() - 1. Otherwise the list throws
		 * IndexOutOfBoundsException.
		 */
		public AppItem getApp(int index) {
			return app_.get(index);
		}
		public AppItemOrBuilder getAppOrBuilder(int index) {
			return app_.get(index);
		}

		/**
		 * The default instance gets the shared, immutable empty list.
		 */
		private void initFields() {
			app_ = java.util.Collections.emptyList();
		}
		private byte memoizedIsInitialized = -1;
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1) return isInitialized == 1;

			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Each element is written as its own length-delimited entry with field number 1, in list
		 * order, so count and order survive parsing. An empty list writes nothing except the
		 * unknown fields.
		 */
		public void writeTo(CodedOutputStream output) throws java.io.IOException {
			getSerializedSize();
			for (int i = 0; i < app_.size(); i++) {
				output.writeMessage(1, app_.get(i));
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;
		/**
		 * computeMessageSize adds the tag, the length varint and the element's own size. Example:
		 * two AppItems of 3 bytes each give 2 * (1 + 1 + 3) = 10 bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			for (int i = 0; i < app_.size(); i++) {
				size += CodedOutputStream
					.computeMessageSize(1, app_.get(i));
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;
		@java.lang.Override
		protected java.lang.Object writeReplace() throws java.io.ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * Empty input parses to a message with an empty app list, because nothing calls addApp.
		 */
		public static AppsInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}
		public static AppsInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}
		public static AppsInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}
		public static AppsInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}
		public static AppsInfo parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}
		public static AppsInfo parseFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}
		/**
		 * Returns null at a clean end of stream, and otherwise reads exactly the number of bytes
		 * given by the length prefix.
		 */
		public static AppsInfo parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}
		public static AppsInfo parseDelimitedFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}
		public static AppsInfo parseFrom(CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}
		public static AppsInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() { return Builder.create(); }
		public Builder newBuilderForType() { return newBuilder(); }
		public static Builder newBuilder(AppsInfo prototype) {
			return newBuilder().mergeFrom(prototype);
		}
		public Builder toBuilder() { return newBuilder(this); }

		@java.lang.Override
		protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}
		/**
		 * Builder for AppsInfo. The list is held either in app_ or, once a nested builder has been
		 * requested, in appBuilder_. Only one holder is in use at a time, and every list method
		 * branches on appBuilder_ == null.
		 */
		public static final class Builder extends GeneratedMessage.Builder<Builder>
				implements AppsInfoOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return MasiaInfoProtos.appsInfoDescriptor;
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return MasiaInfoProtos.appsInfoFieldAccessorTable;
			}

			// Construct using AppsInfo.newBuilder()
			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}
			/**
			 * When the runtime's alwaysUseFieldBuilders flag is on, the list moves into a
			 * RepeatedFieldBuilder at construction, and every later call takes the appBuilder_
			 * branches.
			 */
			private void maybeForceBuilderInitialization() {
				if (GeneratedMessage.alwaysUseFieldBuilders) {
					getAppFieldBuilder();
				}
			}
			private static Builder create() {
				return new Builder();
			}

			/**
			 * Without a field builder, the list is reset to the shared empty list and its
			 * ownership bit cleared. With one, the field builder empties itself and keeps holding
			 * the list.
			 */
			public Builder clear() {
				super.clear();
				if (appBuilder_ == null) {
					app_ = java.util.Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000001);
				} else {
					appBuilder_.clear();
				}
				return this;
			}

			/**
			 * The snapshot from buildPartial freezes the list, so the clone and this builder copy
			 * it on their next change instead of sharing changes.
			 */
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return AppsInfo.getDescriptor();
			}

			public AppsInfo getDefaultInstanceForType() {
				return AppsInfo.getDefaultInstance();
			}

			/**
			 * The message's isInitialized always returns true, so build gives the same result as
			 * buildPartial.
			 */
			public AppsInfo build() {
				AppsInfo result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			private AppsInfo buildParsed() throws InvalidProtocolBufferException {
				AppsInfo result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return result;
			}

			/**
			 * Freezes an owned list by wrapping it as unmodifiable and clearing the ownership bit,
			 * then hands the same list to the message. Because the bit is clear, the next add
			 * copies into a new ArrayList, so later builder changes never reach the built message.
			 */
			public AppsInfo buildPartial() {
				AppsInfo result = new AppsInfo(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (appBuilder_ == null) {
					if (((bitField0_ & 0x00000001) == 0x00000001)) {
						app_ = java.util.Collections.unmodifiableList(app_);
						bitField0_ = (bitField0_ & ~0x00000001);
					}
					result.app_ = app_;
				} else {
					result.app_ = appBuilder_.build();
				}
				// The repeated field has no presence bit, so the message mask remains 0.
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public Builder mergeFrom(Message other) {
				if (other instanceof AppsInfo) {
					return mergeFrom((AppsInfo) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Appends other's items after this builder's items. Example: this holds [a] and other
			 * holds [b, c], and the builder then holds [a, b, c].
			 */
			public Builder mergeFrom(AppsInfo other) {
				if (other == AppsInfo.getDefaultInstance()) return this;
				if (appBuilder_ == null) {
					if (!other.app_.isEmpty()) {
						// A builder with no items of its own shares other's unmodifiable list
						// instead of copying it. The ownership bit is cleared so any later change
						// copies first.
						if (app_.isEmpty()) {
							app_ = other.app_;
							bitField0_ = (bitField0_ & ~0x00000001);
						} else {
							ensureAppIsMutable();
							app_.addAll(other.app_);
						}
						onChanged();
					}
				} else {
					if (!other.app_.isEmpty()) {
						// An empty field builder is discarded in favour of other's list. It is
						// re-created only when alwaysUseFieldBuilders is on, which keeps the
						// field-builder mode as that flag requires.
						if (appBuilder_.isEmpty()) {
							appBuilder_.dispose();
							appBuilder_ = null;
							app_ = other.app_;
							bitField0_ = (bitField0_ & ~0x00000001);
							appBuilder_ = GeneratedMessage.alwaysUseFieldBuilders ? getAppFieldBuilder() : null;
						} else {
							appBuilder_.addAllMessages(other.app_);
						}
					}
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Each field 1 entry on the wire appends one item. Unlike singular fields, repeated
			 * entries accumulate instead of overwriting one another.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException {
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							this.setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						default: {
							if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
								this.setUnknownFields(unknownFields.build());
								onChanged();
								return this;
							}
							break;
						}
						// 10 = (1 << 3) | 2. Each item is read into its own fresh builder and
						// appended through buildPartial, which skips the isInitialized check.
						case 10: {
							AppItem.Builder subBuilder = AppItem.newBuilder();
							input.readMessage(subBuilder, extensionRegistry);
							addApp(subBuilder.buildPartial());
							break;
						}
					}
				}
			}

			/**
			 * Bit 0x00000001 means app_ is an ArrayList owned by this builder and may be changed
			 * in place. When the bit is clear, app_ may be shared with a message or be the empty
			 * list, and it must be copied before any change.
			 */
			private int bitField0_;

			// repeated AppItem app = 1;
			private java.util.List<AppItem> app_ = java.util.Collections.emptyList();
			/**
			 * Copy-on-write step run before every in-place change. The copy happens at most once
			 * until buildPartial or a sharing assignment clears the bit again.
			 */
			private void ensureAppIsMutable() {
				if (!((bitField0_ & 0x00000001) == 0x00000001)) {
					app_ = new java.util.ArrayList<AppItem>(app_);
					bitField0_ |= 0x00000001;
				}
			}

			/**
			 * Created lazily by getAppFieldBuilder. Once set, it holds the list and app_ is null.
			 */
			private RepeatedFieldBuilder<AppItem, AppItem.Builder, AppItemOrBuilder> appBuilder_;

			/**
			 * Without a field builder, this returns an unmodifiable view of the live list, so
			 * items added later show through the view.
			 */
			public java.util.List<AppItem> getAppList() {
				if (appBuilder_ == null) {
					return java.util.Collections.unmodifiableList(app_);
				} else {
					return appBuilder_.getMessageList();
				}
			}
			/**
			 * Counts whichever holder is in use, app_ or appBuilder_.
			 */
			public int getAppCount() {
				if (appBuilder_ == null) {
					return app_.size();
				} else {
					return appBuilder_.getCount();
				}
			}
			public AppItem getApp(int index) {
				if (appBuilder_ == null) {
					return app_.get(index);
				} else {
					return appBuilder_.getMessage(index);
				}
			}
			/**
			 * Replaces the item at an index that already exists. Null is rejected with
			 * NullPointerException when no field builder is in use.
			 */
			public Builder setApp(int index, AppItem value) {
				if (appBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureAppIsMutable();
					app_.set(index, value);
					onChanged();
				} else {
					appBuilder_.setMessage(index, value);
				}
				return this;
			}
			/**
			 * Stores builderForValue.build(), a snapshot, so later edits to that builder do not
			 * reach this list.
			 */
			public Builder setApp(int index, AppItem.Builder builderForValue) {
				if (appBuilder_ == null) {
					ensureAppIsMutable();
					app_.set(index, builderForValue.build());
					onChanged();
				} else {
					appBuilder_.setMessage(index, builderForValue.build());
				}
				return this;
			}
			/**
			 * Appends at the end. The copy-on-write step runs first, so a list shared with a built
			 * message is never changed.
			 */
			public Builder addApp(AppItem value) {
				if (appBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureAppIsMutable();
					app_.add(value);
					onChanged();
				} else {
					appBuilder_.addMessage(value);
				}
				return this;
			}
			/**
			 * The index may range from 0 to the current count. Items from that position onward
			 * move one place to the right.
			 */
			public Builder addApp(int index, AppItem value) {
				if (appBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureAppIsMutable();
					app_.add(index, value);
					onChanged();
				} else {
					appBuilder_.addMessage(index, value);
				}
				return this;
			}
			public Builder addApp(AppItem.Builder builderForValue) {
				if (appBuilder_ == null) {
					ensureAppIsMutable();
					app_.add(builderForValue.build());
					onChanged();
				} else {
					appBuilder_.addMessage(builderForValue.build());
				}
				return this;
			}
			public Builder addApp(int index, AppItem.Builder builderForValue) {
				if (appBuilder_ == null) {
					ensureAppIsMutable();
					app_.add(index, builderForValue.build());
					onChanged();
				} else {
					appBuilder_.addMessage(index, builderForValue.build());
				}
				return this;
			}
			/**
			 * Delegates to GeneratedMessage.Builder.addAll, which appends each value to the list
			 * made mutable just before.
			 */
			public Builder addAllApp(java.lang.Iterable<? extends AppItem> values) {
				if (appBuilder_ == null) {
					ensureAppIsMutable();
					super.addAll(values, app_);
					onChanged();
				} else {
					appBuilder_.addAllMessages(values);
				}
				return this;
			}
			/**
			 * Dropping to the shared empty list also clears the ownership bit, so the next add
			 * allocates a fresh ArrayList.
			 */
			public Builder clearApp() {
				if (appBuilder_ == null) {
					app_ = java.util.Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000001);
					onChanged();
				} else {
					appBuilder_.clear();
				}
				return this;
			}
			/**
			 * Removes the item at index and shifts later items left. An index outside the list
			 * throws.
			 */
			public Builder removeApp(int index) {
				if (appBuilder_ == null) {
					ensureAppIsMutable();
					app_.remove(index);
					onChanged();
				} else {
					appBuilder_.remove(index);
				}
				return this;
			}
			/**
			 * Moves the builder into field-builder mode for good, because getAppFieldBuilder
			 * transfers the list into appBuilder_. Edits to the returned builder change that item
			 * in place.
			 */
			public AppItem.Builder getAppBuilder(int index) {
				return getAppFieldBuilder().getBuilder(index);
			}
			public AppItemOrBuilder getAppOrBuilder(int index) {
				if (appBuilder_ == null) {
					return app_.get(index);
				} else {
					return appBuilder_.getMessageOrBuilder(index);
				}
			}
			public java.util.List<? extends AppItemOrBuilder> getAppOrBuilderList() {
				if (appBuilder_ != null) {
					return appBuilder_.getMessageOrBuilderList();
				} else {
					return java.util.Collections.unmodifiableList(app_);
				}
			}
			/**
			 * Appends a new item that starts from the AppItem default instance and returns its
			 * builder for editing.
			 */
			public AppItem.Builder addAppBuilder() {
				return getAppFieldBuilder().addBuilder(AppItem.getDefaultInstance());
			}
			public AppItem.Builder addAppBuilder(int index) {
				return getAppFieldBuilder().addBuilder(index, AppItem.getDefaultInstance());
			}
			/**
			 * Also switches to field-builder mode, so callers can edit every item through the
			 * returned builders.
			 */
			public java.util.List<AppItem.Builder> getAppBuilderList() {
				return getAppFieldBuilder().getBuilderList();
			}
			/**
			 * Passes the current list, whether this builder owns it (the ownership bit), the
			 * parent for change notices and the clean state. It then sets app_ to null so no
			 * branch can read a stale list.
			 */
			private RepeatedFieldBuilder<AppItem, AppItem.Builder, AppItemOrBuilder> getAppFieldBuilder() {
				if (appBuilder_ == null) {
					appBuilder_ = new RepeatedFieldBuilder<AppItem, AppItem.Builder, AppItemOrBuilder>(
							app_, ((bitField0_ & 0x00000001) == 0x00000001), getParentForChildren(), isClean());
					app_ = null;
				}
				return appBuilder_;
			}

		}

		static {
			defaultInstance = new AppsInfo(true);
			defaultInstance.initFields();
		}
	}

	/**
	 * Immutable message with thirty optional fields, numbered 1 to 30. Their presence bits run
	 * from 0x00000001 for field 1 to 0x20000000 = 1 << 29 for field 30, so the top two bits of
	 * bitField0_ are never used.
	 */
	public static final class DeviceInfo extends GeneratedMessage implements DeviceInfoOrBuilder {
		// Use DeviceInfo.newBuilder() to construct.
		private DeviceInfo(Builder builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}
		private DeviceInfo(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private final UnknownFieldSet unknownFields;
		@java.lang.Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		private static final DeviceInfo defaultInstance;
		public static DeviceInfo getDefaultInstance() {
			return defaultInstance;
		}

		public DeviceInfo getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return MasiaInfoProtos.deviceInfoDescriptor;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return MasiaInfoProtos.deviceInfoFieldAccessorTable;
		}

		private int bitField0_;
		// optional int64 time_wifi_from_system = 1;
		public static final int TIME_WIFI_FROM_SYSTEM_FIELD_NUMBER = 1;
		/**
		 * Like every numeric field here, the value is held directly and read back whether or not
		 * its bit is set.
		 */
		private long timeWifiFromSystem_;
		public boolean hasTimeWifiFromSystem() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}
		public long getTimeWifiFromSystem() {
			return timeWifiFromSystem_;
		}

		// optional int64 time_3g_from_system = 2;
		public static final int TIME_3G_FROM_SYSTEM_FIELD_NUMBER = 2;
		private long time3GFromSystem_;
		public boolean hasTime3GFromSystem() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}
		public long getTime3GFromSystem() {
			return time3GFromSystem_;
		}

		// optional int64 time_bluetooth_from_system = 3;
		public static final int TIME_BLUETOOTH_FROM_SYSTEM_FIELD_NUMBER = 3;
		private long timeBluetoothFromSystem_;
		public boolean hasTimeBluetoothFromSystem() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}
		public long getTimeBluetoothFromSystem() {
			return timeBluetoothFromSystem_;
		}

		// optional int64 time_sensor_gps_from_system = 4;
		public static final int TIME_SENSOR_GPS_FROM_SYSTEM_FIELD_NUMBER = 4;
		private long timeSensorGpsFromSystem_;
		public boolean hasTimeSensorGpsFromSystem() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}
		public long getTimeSensorGpsFromSystem() {
			return timeSensorGpsFromSystem_;
		}

		// optional int64 time_screen_on_from_system = 5;
		public static final int TIME_SCREEN_ON_FROM_SYSTEM_FIELD_NUMBER = 5;
		private long timeScreenOnFromSystem_;
		public boolean hasTimeScreenOnFromSystem() {
			return ((bitField0_ & 0x00000010) == 0x00000010);
		}
		public long getTimeScreenOnFromSystem() {
			return timeScreenOnFromSystem_;
		}

		// optional double total_power = 6;
		public static final int TOTAL_POWER_FIELD_NUMBER = 6;
		/**
		 * First of the four double fields, 6 to 9. Each is written with the 8-byte fixed encoding,
		 * so its size does not depend on its value.
		 */
		private double totalPower_;
		public boolean hasTotalPower() {
			return ((bitField0_ & 0x00000020) == 0x00000020);
		}
		public double getTotalPower() {
			return totalPower_;
		}

		// optional double wifi_power = 7;
		public static final int WIFI_POWER_FIELD_NUMBER = 7;
		private double wifiPower_;
		public boolean hasWifiPower() {
			return ((bitField0_ & 0x00000040) == 0x00000040);
		}
		public double getWifiPower() {
			return wifiPower_;
		}

		// optional double bluetooth_power = 8;
		public static final int BLUETOOTH_POWER_FIELD_NUMBER = 8;
		private double bluetoothPower_;
		public boolean hasBluetoothPower() {
			return ((bitField0_ & 0x00000080) == 0x00000080);
		}
		public double getBluetoothPower() {
			return bluetoothPower_;
		}

		// optional double screen_power = 9;
		public static final int SCREEN_POWER_FIELD_NUMBER = 9;
		private double screenPower_;
		public boolean hasScreenPower() {
			return ((bitField0_ & 0x00000100) == 0x00000100);
		}
		public double getScreenPower() {
			return screenPower_;
		}

		// optional int64 mobile_bytes_recieved = 10;
		public static final int MOBILE_BYTES_RECIEVED_FIELD_NUMBER = 10;
		private long mobileBytesRecieved_;
		public boolean hasMobileBytesRecieved() {
			return ((bitField0_ & 0x00000200) == 0x00000200);
		}
		public long getMobileBytesRecieved() {
			return mobileBytesRecieved_;
		}

		// optional int64 mobile_bytes_sent = 11;
		public static final int MOBILE_BYTES_SENT_FIELD_NUMBER = 11;
		private long mobileBytesSent_;
		public boolean hasMobileBytesSent() {
			return ((bitField0_ & 0x00000400) == 0x00000400);
		}
		public long getMobileBytesSent() {
			return mobileBytesSent_;
		}

		// optional int64 total_bytes_recieved = 12;
		public static final int TOTAL_BYTES_RECIEVED_FIELD_NUMBER = 12;
		private long totalBytesRecieved_;
		public boolean hasTotalBytesRecieved() {
			return ((bitField0_ & 0x00000800) == 0x00000800);
		}
		public long getTotalBytesRecieved() {
			return totalBytesRecieved_;
		}

		// optional int64 total_bytes_sent = 13;
		public static final int TOTAL_BYTES_SENT_FIELD_NUMBER = 13;
		private long totalBytesSent_;
		public boolean hasTotalBytesSent() {
			return ((bitField0_ & 0x00001000) == 0x00001000);
		}
		public long getTotalBytesSent() {
			return totalBytesSent_;
		}

		// optional string battery_info = 14;
		public static final int BATTERY_INFO_FIELD_NUMBER = 14;
		/**
		 * First string field of this message. Like the other five, it holds a String or the raw
		 * ByteString and is converted lazily by the two getters below.
		 */
		private java.lang.Object batteryInfo_;
		public boolean hasBatteryInfo() {
			return ((bitField0_ & 0x00002000) == 0x00002000);
		}
		/**
		 * Caches the decoded String only when the bytes are valid UTF-8, and keeps invalid bytes
		 * unchanged so they are written back exactly as read.
		 */
		public String getBatteryInfo() {
			java.lang.Object ref = batteryInfo_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					batteryInfo_ = s;
				}
				return s;
			}
		}
		/**
		 * Encodes a String value once and caches the bytes for getSerializedSize and writeTo.
		 */
		private ByteString getBatteryInfoBytes() {
			java.lang.Object ref = batteryInfo_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				batteryInfo_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		// optional int64 time_peroid_since_booted = 15;
		public static final int TIME_PEROID_SINCE_BOOTED_FIELD_NUMBER = 15;
		private long timePeroidSinceBooted_;
		public boolean hasTimePeroidSinceBooted() {
			return ((bitField0_ & 0x00004000) == 0x00004000);
		}
		public long getTimePeroidSinceBooted() {
			return timePeroidSinceBooted_;
		}

		// optional int32 screen_brightness_from_setting = 16;
		public static final int SCREEN_BRIGHTNESS_FROM_SETTING_FIELD_NUMBER = 16;
		private int screenBrightnessFromSetting_;
		public boolean hasScreenBrightnessFromSetting() {
			return ((bitField0_ & 0x00008000) == 0x00008000);
		}
		public int getScreenBrightnessFromSetting() {
			return screenBrightnessFromSetting_;
		}

		// optional int32 screen_brightness_mode_from_setting = 17;
		public static final int SCREEN_BRIGHTNESS_MODE_FROM_SETTING_FIELD_NUMBER = 17;
		private int screenBrightnessModeFromSetting_;
		public boolean hasScreenBrightnessModeFromSetting() {
			return ((bitField0_ & 0x00010000) == 0x00010000);
		}
		public int getScreenBrightnessModeFromSetting() {
			return screenBrightnessModeFromSetting_;
		}

		// optional int32 screen_standby_from_setting = 18;
		public static final int SCREEN_STANDBY_FROM_SETTING_FIELD_NUMBER = 18;
		private int screenStandbyFromSetting_;
		public boolean hasScreenStandbyFromSetting() {
			return ((bitField0_ & 0x00020000) == 0x00020000);
		}
		public int getScreenStandbyFromSetting() {
			return screenStandbyFromSetting_;
		}

		// optional int64 total_internal_storage_avaiable = 19;
		public static final int TOTAL_INTERNAL_STORAGE_AVAIABLE_FIELD_NUMBER = 19;
		private long totalInternalStorageAvaiable_;
		public boolean hasTotalInternalStorageAvaiable() {
			return ((bitField0_ & 0x00040000) == 0x00040000);
		}
		public long getTotalInternalStorageAvaiable() {
			return totalInternalStorageAvaiable_;
		}

		// optional int64 available_internal_storage_avaiable = 20;
		public static final int AVAILABLE_INTERNAL_STORAGE_AVAIABLE_FIELD_NUMBER = 20;
		private long availableInternalStorageAvaiable_;
		public boolean hasAvailableInternalStorageAvaiable() {
			return ((bitField0_ & 0x00080000) == 0x00080000);
		}
		public long getAvailableInternalStorageAvaiable() {
			return availableInternalStorageAvaiable_;
		}

		// optional int64 total_external_storage_avaiable = 21;
		public static final int TOTAL_EXTERNAL_STORAGE_AVAIABLE_FIELD_NUMBER = 21;
		private long totalExternalStorageAvaiable_;
		public boolean hasTotalExternalStorageAvaiable() {
			return ((bitField0_ & 0x00100000) == 0x00100000);
		}
		public long getTotalExternalStorageAvaiable() {
			return totalExternalStorageAvaiable_;
		}

		// optional int64 available_external_storage_avaiable = 22;
		public static final int AVAILABLE_EXTERNAL_STORAGE_AVAIABLE_FIELD_NUMBER = 22;
		private long availableExternalStorageAvaiable_;
		public boolean hasAvailableExternalStorageAvaiable() {
			return ((bitField0_ & 0x00200000) == 0x00200000);
		}
		public long getAvailableExternalStorageAvaiable() {
			return availableExternalStorageAvaiable_;
		}

		// optional string network_operator = 23;
		public static final int NETWORK_OPERATOR_FIELD_NUMBER = 23;
		/**
		 * Same dual String-or-ByteString storage, under bit 0x00400000 = 1 << 22 for field 23.
		 */
		private java.lang.Object networkOperator_;
		public boolean hasNetworkOperator() {
			return ((bitField0_ & 0x00400000) == 0x00400000);
		}
		public String getNetworkOperator() {
			java.lang.Object ref = networkOperator_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					networkOperator_ = s;
				}
				return s;
			}
		}
		private ByteString getNetworkOperatorBytes() {
			java.lang.Object ref = networkOperator_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				networkOperator_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		// optional string sim_operator = 24;
		public static final int SIM_OPERATOR_FIELD_NUMBER = 24;
		private java.lang.Object simOperator_;
		public boolean hasSimOperator() {
			return ((bitField0_ & 0x00800000) == 0x00800000);
		}
		public String getSimOperator() {
			java.lang.Object ref = simOperator_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					simOperator_ = s;
				}
				return s;
			}
		}
		private ByteString getSimOperatorBytes() {
			java.lang.Object ref = simOperator_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				simOperator_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		// optional string model = 25;
		public static final int MODEL_FIELD_NUMBER = 25;
		private java.lang.Object model_;
		public boolean hasModel() {
			return ((bitField0_ & 0x01000000) == 0x01000000);
		}
		public String getModel() {
			java.lang.Object ref = model_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					model_ = s;
				}
				return s;
			}
		}
		private ByteString getModelBytes() {
			java.lang.Object ref = model_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				model_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		// optional int32 os_version = 26;
		public static final int OS_VERSION_FIELD_NUMBER = 26;
		/**
		 * An int32 field among the strings. A negative value would take ten bytes on the wire.
		 */
		private int osVersion_;
		public boolean hasOsVersion() {
			return ((bitField0_ & 0x02000000) == 0x02000000);
		}
		public int getOsVersion() {
			return osVersion_;
		}

		// optional string country = 27;
		public static final int COUNTRY_FIELD_NUMBER = 27;
		private java.lang.Object country_;
		public boolean hasCountry() {
			return ((bitField0_ & 0x04000000) == 0x04000000);
		}
		public String getCountry() {
			java.lang.Object ref = country_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					country_ = s;
				}
				return s;
			}
		}
		private ByteString getCountryBytes() {
			java.lang.Object ref = country_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				country_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		// optional string language = 28;
		public static final int LANGUAGE_FIELD_NUMBER = 28;
		private java.lang.Object language_;
		public boolean hasLanguage() {
			return ((bitField0_ & 0x08000000) == 0x08000000);
		}
		public String getLanguage() {
			java.lang.Object ref = language_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					language_ = s;
				}
				return s;
			}
		}
		private ByteString getLanguageBytes() {
			java.lang.Object ref = language_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				language_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		// optional int64 cpu_info = 29;
		public static final int CPU_INFO_FIELD_NUMBER = 29;
		/**
		 * Held as a 64-bit number like the storage and memory fields around it.
		 */
		private long cpuInfo_;
		public boolean hasCpuInfo() {
			return ((bitField0_ & 0x10000000) == 0x10000000);
		}
		public long getCpuInfo() {
			return cpuInfo_;
		}

		// optional int64 memory_size = 30;
		public static final int MEMORY_SIZE_FIELD_NUMBER = 30;
		private long memorySize_;
		public boolean hasMemorySize() {
			return ((bitField0_ & 0x20000000) == 0x20000000);
		}
		public long getMemorySize() {
			return memorySize_;
		}

		/**
		 * Defaults for the default instance: 0L for the long fields, 0 for the ints, 0D for the
		 * doubles, and the empty string for the six string fields.
		 */
		private void initFields() {
			timeWifiFromSystem_ = 0L;
			time3GFromSystem_ = 0L;
			timeBluetoothFromSystem_ = 0L;
			timeSensorGpsFromSystem_ = 0L;
			timeScreenOnFromSystem_ = 0L;
			totalPower_ = 0D;
			wifiPower_ = 0D;
			bluetoothPower_ = 0D;
			screenPower_ = 0D;
			mobileBytesRecieved_ = 0L;
			mobileBytesSent_ = 0L;
			totalBytesRecieved_ = 0L;
			totalBytesSent_ = 0L;
			batteryInfo_ = "";
			timePeroidSinceBooted_ = 0L;
			screenBrightnessFromSetting_ = 0;
			screenBrightnessModeFromSetting_ = 0;
			screenStandbyFromSetting_ = 0;
			totalInternalStorageAvaiable_ = 0L;
			availableInternalStorageAvaiable_ = 0L;
			totalExternalStorageAvaiable_ = 0L;
			availableExternalStorageAvaiable_ = 0L;
			networkOperator_ = "";
			simOperator_ = "";
			model_ = "";
			osVersion_ = 0;
			country_ = "";
			language_ = "";
			cpuInfo_ = 0L;
			memorySize_ = 0L;
		}
		/**
		 * Cached result as in AppItem. It is always 1 after the first call, because nothing is
		 * checked.
		 */
		private byte memoizedIsInitialized = -1;
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1) return isInitialized == 1;

			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Writes in field-number order, 1 to 30. Each bit test matches the one in
		 * getSerializedSize, so the memoized size equals the number of bytes written.
		 */
		public void writeTo(CodedOutputStream output) throws java.io.IOException {
			// Memoizes the total size and caches the encoded forms of the string fields written
			// below.
			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeInt64(1, timeWifiFromSystem_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeInt64(2, time3GFromSystem_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeInt64(3, timeBluetoothFromSystem_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeInt64(4, timeSensorGpsFromSystem_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				output.writeInt64(5, timeScreenOnFromSystem_);
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				output.writeDouble(6, totalPower_);
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				output.writeDouble(7, wifiPower_);
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				output.writeDouble(8, bluetoothPower_);
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				output.writeDouble(9, screenPower_);
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				output.writeInt64(10, mobileBytesRecieved_);
			}
			if (((bitField0_ & 0x00000400) == 0x00000400)) {
				output.writeInt64(11, mobileBytesSent_);
			}
			if (((bitField0_ & 0x00000800) == 0x00000800)) {
				output.writeInt64(12, totalBytesRecieved_);
			}
			if (((bitField0_ & 0x00001000) == 0x00001000)) {
				output.writeInt64(13, totalBytesSent_);
			}
			if (((bitField0_ & 0x00002000) == 0x00002000)) {
				output.writeBytes(14, getBatteryInfoBytes());
			}
			if (((bitField0_ & 0x00004000) == 0x00004000)) {
				output.writeInt64(15, timePeroidSinceBooted_);
			}
			if (((bitField0_ & 0x00008000) == 0x00008000)) {
				output.writeInt32(16, screenBrightnessFromSetting_);
			}
			if (((bitField0_ & 0x00010000) == 0x00010000)) {
				output.writeInt32(17, screenBrightnessModeFromSetting_);
			}
			if (((bitField0_ & 0x00020000) == 0x00020000)) {
				output.writeInt32(18, screenStandbyFromSetting_);
			}
			if (((bitField0_ & 0x00040000) == 0x00040000)) {
				output.writeInt64(19, totalInternalStorageAvaiable_);
			}
			if (((bitField0_ & 0x00080000) == 0x00080000)) {
				output.writeInt64(20, availableInternalStorageAvaiable_);
			}
			if (((bitField0_ & 0x00100000) == 0x00100000)) {
				output.writeInt64(21, totalExternalStorageAvaiable_);
			}
			if (((bitField0_ & 0x00200000) == 0x00200000)) {
				output.writeInt64(22, availableExternalStorageAvaiable_);
			}
			if (((bitField0_ & 0x00400000) == 0x00400000)) {
				output.writeBytes(23, getNetworkOperatorBytes());
			}
			if (((bitField0_ & 0x00800000) == 0x00800000)) {
				output.writeBytes(24, getSimOperatorBytes());
			}
			if (((bitField0_ & 0x01000000) == 0x01000000)) {
				output.writeBytes(25, getModelBytes());
			}
			if (((bitField0_ & 0x02000000) == 0x02000000)) {
				output.writeInt32(26, osVersion_);
			}
			if (((bitField0_ & 0x04000000) == 0x04000000)) {
				output.writeBytes(27, getCountryBytes());
			}
			if (((bitField0_ & 0x08000000) == 0x08000000)) {
				output.writeBytes(28, getLanguageBytes());
			}
			if (((bitField0_ & 0x10000000) == 0x10000000)) {
				output.writeInt64(29, cpuInfo_);
			}
			if (((bitField0_ & 0x20000000) == 0x20000000)) {
				output.writeInt64(30, memorySize_);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;
		/**
		 * Tags for fields 16 and above take two bytes. Example: with only
		 * screen_brightness_from_setting = 255 set, the tag (16 << 3) = 128 needs 2 varint bytes
		 * and 255 needs 2 more, so the size is 4 plus any unknown fields.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
					.computeInt64Size(1, timeWifiFromSystem_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream
					.computeInt64Size(2, time3GFromSystem_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream
					.computeInt64Size(3, timeBluetoothFromSystem_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += CodedOutputStream
					.computeInt64Size(4, timeSensorGpsFromSystem_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				size += CodedOutputStream
					.computeInt64Size(5, timeScreenOnFromSystem_);
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				size += CodedOutputStream
					.computeDoubleSize(6, totalPower_);
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				size += CodedOutputStream
					.computeDoubleSize(7, wifiPower_);
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				size += CodedOutputStream
					.computeDoubleSize(8, bluetoothPower_);
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				size += CodedOutputStream
					.computeDoubleSize(9, screenPower_);
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				size += CodedOutputStream
					.computeInt64Size(10, mobileBytesRecieved_);
			}
			if (((bitField0_ & 0x00000400) == 0x00000400)) {
				size += CodedOutputStream
					.computeInt64Size(11, mobileBytesSent_);
			}
			if (((bitField0_ & 0x00000800) == 0x00000800)) {
				size += CodedOutputStream
					.computeInt64Size(12, totalBytesRecieved_);
			}
			if (((bitField0_ & 0x00001000) == 0x00001000)) {
				size += CodedOutputStream
					.computeInt64Size(13, totalBytesSent_);
			}
			if (((bitField0_ & 0x00002000) == 0x00002000)) {
				size += CodedOutputStream
					.computeBytesSize(14, getBatteryInfoBytes());
			}
			if (((bitField0_ & 0x00004000) == 0x00004000)) {
				size += CodedOutputStream
					.computeInt64Size(15, timePeroidSinceBooted_);
			}
			if (((bitField0_ & 0x00008000) == 0x00008000)) {
				size += CodedOutputStream
					.computeInt32Size(16, screenBrightnessFromSetting_);
			}
			if (((bitField0_ & 0x00010000) == 0x00010000)) {
				size += CodedOutputStream
					.computeInt32Size(17, screenBrightnessModeFromSetting_);
			}
			if (((bitField0_ & 0x00020000) == 0x00020000)) {
				size += CodedOutputStream
					.computeInt32Size(18, screenStandbyFromSetting_);
			}
			if (((bitField0_ & 0x00040000) == 0x00040000)) {
				size += CodedOutputStream
					.computeInt64Size(19, totalInternalStorageAvaiable_);
			}
			if (((bitField0_ & 0x00080000) == 0x00080000)) {
				size += CodedOutputStream
					.computeInt64Size(20, availableInternalStorageAvaiable_);
			}
			if (((bitField0_ & 0x00100000) == 0x00100000)) {
				size += CodedOutputStream
					.computeInt64Size(21, totalExternalStorageAvaiable_);
			}
			if (((bitField0_ & 0x00200000) == 0x00200000)) {
				size += CodedOutputStream
					.computeInt64Size(22, availableExternalStorageAvaiable_);
			}
			if (((bitField0_ & 0x00400000) == 0x00400000)) {
				size += CodedOutputStream
					.computeBytesSize(23, getNetworkOperatorBytes());
			}
			if (((bitField0_ & 0x00800000) == 0x00800000)) {
				size += CodedOutputStream
					.computeBytesSize(24, getSimOperatorBytes());
			}
			if (((bitField0_ & 0x01000000) == 0x01000000)) {
				size += CodedOutputStream
					.computeBytesSize(25, getModelBytes());
			}
			if (((bitField0_ & 0x02000000) == 0x02000000)) {
				size += CodedOutputStream
					.computeInt32Size(26, osVersion_);
			}
			if (((bitField0_ & 0x04000000) == 0x04000000)) {
				size += CodedOutputStream
					.computeBytesSize(27, getCountryBytes());
			}
			if (((bitField0_ & 0x08000000) == 0x08000000)) {
				size += CodedOutputStream
					.computeBytesSize(28, getLanguageBytes());
			}
			if (((bitField0_ & 0x10000000) == 0x10000000)) {
				size += CodedOutputStream
					.computeInt64Size(29, cpuInfo_);
			}
			if (((bitField0_ & 0x20000000) == 0x20000000)) {
				size += CodedOutputStream
					.computeInt64Size(30, memorySize_);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;
		/**
		 * Delegates Java serialization to GeneratedMessage's serialized-form replacement, as the
		 * other messages do.
		 */
		@java.lang.Override
		protected java.lang.Object writeReplace() throws java.io.ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * Parses a DeviceInfo on its own. Inside MasiaInfoPackage the same bytes arrive as field 5
		 * and are read by that builder's merge instead.
		 */
		public static DeviceInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}
		public static DeviceInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}
		public static DeviceInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}
		public static DeviceInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}
		public static DeviceInfo parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}
		public static DeviceInfo parseFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}
		/**
		 * Returns null at a clean end of stream, in the same way as the other delimited parsers.
		 */
		public static DeviceInfo parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}
		public static DeviceInfo parseDelimitedFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}
		public static DeviceInfo parseFrom(CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}
		public static DeviceInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() { return Builder.create(); }
		public Builder newBuilderForType() { return newBuilder(); }
		public static Builder newBuilder(DeviceInfo prototype) {
			return newBuilder().mergeFrom(prototype);
		}
		public Builder toBuilder() { return newBuilder(this); }

		@java.lang.Override
		protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}
		/**
		 * Builder for DeviceInfo, with its own copy of all thirty values and their presence bits.
		 */
		public static final class Builder extends GeneratedMessage.Builder<Builder>
				implements DeviceInfoOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return MasiaInfoProtos.deviceInfoDescriptor;
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return MasiaInfoProtos.deviceInfoFieldAccessorTable;
			}

			// Construct using DeviceInfo.newBuilder()
			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}
			/**
			 * The check does nothing, because DeviceInfo has no message-typed fields that could
			 * get nested field builders.
			 */
			private void maybeForceBuilderInitialization() {
				if (GeneratedMessage.alwaysUseFieldBuilders) {
				}
			}
			private static Builder create() {
				return new Builder();
			}

			/**
			 * super.clear() drops the unknown fields. Then each of the thirty fields returns to
			 * its default with its bit cleared, leaving bitField0_ at 0.
			 */
			public Builder clear() {
				super.clear();
				timeWifiFromSystem_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000001);
				time3GFromSystem_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000002);
				timeBluetoothFromSystem_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000004);
				timeSensorGpsFromSystem_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000008);
				timeScreenOnFromSystem_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000010);
				totalPower_ = 0D;
				bitField0_ = (bitField0_ & ~0x00000020);
				wifiPower_ = 0D;
				bitField0_ = (bitField0_ & ~0x00000040);
				bluetoothPower_ = 0D;
				bitField0_ = (bitField0_ & ~0x00000080);
				screenPower_ = 0D;
				bitField0_ = (bitField0_ & ~0x00000100);
				mobileBytesRecieved_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000200);
				mobileBytesSent_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000400);
				totalBytesRecieved_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000800);
				totalBytesSent_ = 0L;
				bitField0_ = (bitField0_ & ~0x00001000);
				batteryInfo_ = "";
				bitField0_ = (bitField0_ & ~0x00002000);
				timePeroidSinceBooted_ = 0L;
				bitField0_ = (bitField0_ & ~0x00004000);
				screenBrightnessFromSetting_ = 0;
				bitField0_ = (bitField0_ & ~0x00008000);
				screenBrightnessModeFromSetting_ = 0;
				bitField0_ = (bitField0_ & ~0x00010000);
				screenStandbyFromSetting_ = 0;
				bitField0_ = (bitField0_ & ~0x00020000);
				totalInternalStorageAvaiable_ = 0L;
				bitField0_ = (bitField0_ & ~0x00040000);
				availableInternalStorageAvaiable_ = 0L;
				bitField0_ = (bitField0_ & ~0x00080000);
				totalExternalStorageAvaiable_ = 0L;
				bitField0_ = (bitField0_ & ~0x00100000);
				availableExternalStorageAvaiable_ = 0L;
				bitField0_ = (bitField0_ & ~0x00200000);
				networkOperator_ = "";
				bitField0_ = (bitField0_ & ~0x00400000);
				simOperator_ = "";
				bitField0_ = (bitField0_ & ~0x00800000);
				model_ = "";
				bitField0_ = (bitField0_ & ~0x01000000);
				osVersion_ = 0;
				bitField0_ = (bitField0_ & ~0x02000000);
				country_ = "";
				bitField0_ = (bitField0_ & ~0x04000000);
				language_ = "";
				bitField0_ = (bitField0_ & ~0x08000000);
				cpuInfo_ = 0L;
				bitField0_ = (bitField0_ & ~0x10000000);
				memorySize_ = 0L;
				bitField0_ = (bitField0_ & ~0x20000000);
				return this;
			}

			/**
			 * Goes through buildPartial, so the copy and this builder are fully independent.
			 */
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return DeviceInfo.getDescriptor();
			}

			public DeviceInfo getDefaultInstanceForType() {
				return DeviceInfo.getDefaultInstance();
			}

			/**
			 * The check never fails, because DeviceInfo's isInitialized always returns true.
			 */
			public DeviceInfo build() {
				DeviceInfo result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Used by the parse methods. A failure would surface as
			 * InvalidProtocolBufferException.
			 */
			private DeviceInfo buildParsed() throws InvalidProtocolBufferException {
				DeviceInfo result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return result;
			}

			/**
			 * Copies all thirty values and rebuilds the mask bit by bit. Every bit the builder can
			 * set is tested, so to_bitField0_ ends up equal to the builder's bitField0_.
			 */
			public DeviceInfo buildPartial() {
				DeviceInfo result = new DeviceInfo(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				result.timeWifiFromSystem_ = timeWifiFromSystem_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				result.time3GFromSystem_ = time3GFromSystem_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000004;
				}
				result.timeBluetoothFromSystem_ = timeBluetoothFromSystem_;
				if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
					to_bitField0_ |= 0x00000008;
				}
				result.timeSensorGpsFromSystem_ = timeSensorGpsFromSystem_;
				if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
					to_bitField0_ |= 0x00000010;
				}
				result.timeScreenOnFromSystem_ = timeScreenOnFromSystem_;
				if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
					to_bitField0_ |= 0x00000020;
				}
				result.totalPower_ = totalPower_;
				if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
					to_bitField0_ |= 0x00000040;
				}
				result.wifiPower_ = wifiPower_;
				if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
					to_bitField0_ |= 0x00000080;
				}
				result.bluetoothPower_ = bluetoothPower_;
				if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
					to_bitField0_ |= 0x00000100;
				}
				result.screenPower_ = screenPower_;
				if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
					to_bitField0_ |= 0x00000200;
				}
				result.mobileBytesRecieved_ = mobileBytesRecieved_;
				if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
					to_bitField0_ |= 0x00000400;
				}
				result.mobileBytesSent_ = mobileBytesSent_;
				if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
					to_bitField0_ |= 0x00000800;
				}
				result.totalBytesRecieved_ = totalBytesRecieved_;
				if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
					to_bitField0_ |= 0x00001000;
				}
				result.totalBytesSent_ = totalBytesSent_;
				if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
					to_bitField0_ |= 0x00002000;
				}
				result.batteryInfo_ = batteryInfo_;
				if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
					to_bitField0_ |= 0x00004000;
				}
				result.timePeroidSinceBooted_ = timePeroidSinceBooted_;
				if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
					to_bitField0_ |= 0x00008000;
				}
				result.screenBrightnessFromSetting_ = screenBrightnessFromSetting_;
				if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
					to_bitField0_ |= 0x00010000;
				}
				result.screenBrightnessModeFromSetting_ = screenBrightnessModeFromSetting_;
				if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
					to_bitField0_ |= 0x00020000;
				}
				result.screenStandbyFromSetting_ = screenStandbyFromSetting_;
				if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
					to_bitField0_ |= 0x00040000;
				}
				result.totalInternalStorageAvaiable_ = totalInternalStorageAvaiable_;
				if (((from_bitField0_ & 0x00080000) == 0x00080000)) {
					to_bitField0_ |= 0x00080000;
				}
				result.availableInternalStorageAvaiable_ = availableInternalStorageAvaiable_;
				if (((from_bitField0_ & 0x00100000) == 0x00100000)) {
					to_bitField0_ |= 0x00100000;
				}
				result.totalExternalStorageAvaiable_ = totalExternalStorageAvaiable_;
				if (((from_bitField0_ & 0x00200000) == 0x00200000)) {
					to_bitField0_ |= 0x00200000;
				}
				result.availableExternalStorageAvaiable_ = availableExternalStorageAvaiable_;
				if (((from_bitField0_ & 0x00400000) == 0x00400000)) {
					to_bitField0_ |= 0x00400000;
				}
				result.networkOperator_ = networkOperator_;
				if (((from_bitField0_ & 0x00800000) == 0x00800000)) {
					to_bitField0_ |= 0x00800000;
				}
				result.simOperator_ = simOperator_;
				if (((from_bitField0_ & 0x01000000) == 0x01000000)) {
					to_bitField0_ |= 0x01000000;
				}
				result.model_ = model_;
				if (((from_bitField0_ & 0x02000000) == 0x02000000)) {
					to_bitField0_ |= 0x02000000;
				}
				result.osVersion_ = osVersion_;
				if (((from_bitField0_ & 0x04000000) == 0x04000000)) {
					to_bitField0_ |= 0x04000000;
				}
				result.country_ = country_;
				if (((from_bitField0_ & 0x08000000) == 0x08000000)) {
					to_bitField0_ |= 0x08000000;
				}
				result.language_ = language_;
				if (((from_bitField0_ & 0x10000000) == 0x10000000)) {
					to_bitField0_ |= 0x10000000;
				}
				result.cpuInfo_ = cpuInfo_;
				if (((from_bitField0_ & 0x20000000) == 0x20000000)) {
					to_bitField0_ |= 0x20000000;
				}
				result.memorySize_ = memorySize_;
				// The mask is assigned once, after all values, and the message never changes it
				// afterwards.
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public Builder mergeFrom(Message other) {
				if (other instanceof DeviceInfo) {
					return mergeFrom((DeviceInfo) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Copies each field set in other over this builder's value, including string fields
			 * decoded through other's getters, then merges unknown fields.
			 */
			public Builder mergeFrom(DeviceInfo other) {
				// Skips the default instance, which has no fields to contribute.
				if (other == DeviceInfo.getDefaultInstance()) return this;
				if (other.hasTimeWifiFromSystem()) {
					setTimeWifiFromSystem(other.getTimeWifiFromSystem());
				}
				if (other.hasTime3GFromSystem()) {
					setTime3GFromSystem(other.getTime3GFromSystem());
				}
				if (other.hasTimeBluetoothFromSystem()) {
					setTimeBluetoothFromSystem(other.getTimeBluetoothFromSystem());
				}
				if (other.hasTimeSensorGpsFromSystem()) {
					setTimeSensorGpsFromSystem(other.getTimeSensorGpsFromSystem());
				}
				if (other.hasTimeScreenOnFromSystem()) {
					setTimeScreenOnFromSystem(other.getTimeScreenOnFromSystem());
				}
				if (other.hasTotalPower()) {
					setTotalPower(other.getTotalPower());
				}
				if (other.hasWifiPower()) {
					setWifiPower(other.getWifiPower());
				}
				if (other.hasBluetoothPower()) {
					setBluetoothPower(other.getBluetoothPower());
				}
				if (other.hasScreenPower()) {
					setScreenPower(other.getScreenPower());
				}
				if (other.hasMobileBytesRecieved()) {
					setMobileBytesRecieved(other.getMobileBytesRecieved());
				}
				if (other.hasMobileBytesSent()) {
					setMobileBytesSent(other.getMobileBytesSent());
				}
				if (other.hasTotalBytesRecieved()) {
					setTotalBytesRecieved(other.getTotalBytesRecieved());
				}
				if (other.hasTotalBytesSent()) {
					setTotalBytesSent(other.getTotalBytesSent());
				}
				if (other.hasBatteryInfo()) {
					setBatteryInfo(other.getBatteryInfo());
				}
				if (other.hasTimePeroidSinceBooted()) {
					setTimePeroidSinceBooted(other.getTimePeroidSinceBooted());
				}
				if (other.hasScreenBrightnessFromSetting()) {
					setScreenBrightnessFromSetting(other.getScreenBrightnessFromSetting());
				}
				if (other.hasScreenBrightnessModeFromSetting()) {
					setScreenBrightnessModeFromSetting(other.getScreenBrightnessModeFromSetting());
				}
				if (other.hasScreenStandbyFromSetting()) {
					setScreenStandbyFromSetting(other.getScreenStandbyFromSetting());
				}
				if (other.hasTotalInternalStorageAvaiable()) {
					setTotalInternalStorageAvaiable(other.getTotalInternalStorageAvaiable());
				}
				if (other.hasAvailableInternalStorageAvaiable()) {
					setAvailableInternalStorageAvaiable(other.getAvailableInternalStorageAvaiable());
				}
				if (other.hasTotalExternalStorageAvaiable()) {
					setTotalExternalStorageAvaiable(other.getTotalExternalStorageAvaiable());
				}
				if (other.hasAvailableExternalStorageAvaiable()) {
					setAvailableExternalStorageAvaiable(other.getAvailableExternalStorageAvaiable());
				}
				if (other.hasNetworkOperator()) {
					setNetworkOperator(other.getNetworkOperator());
				}
				if (other.hasSimOperator()) {
					setSimOperator(other.getSimOperator());
				}
				if (other.hasModel()) {
					setModel(other.getModel());
				}
				if (other.hasOsVersion()) {
					setOsVersion(other.getOsVersion());
				}
				if (other.hasCountry()) {
					setCountry(other.getCountry());
				}
				if (other.hasLanguage()) {
					setLanguage(other.getLanguage());
				}
				if (other.hasCpuInfo()) {
					setCpuInfo(other.getCpuInfo());
				}
				if (other.hasMemorySize()) {
					setMemorySize(other.getMemorySize());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Same tag-driven loop as in AppItem, with cases for the thirty DeviceInfo fields.
			 * Anything unrecognised is kept among the unknown fields.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException {
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							this.setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						default: {
							if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
								this.setUnknownFields(unknownFields.build());
								onChanged();
								return this;
							}
							break;
						}
						// 8 = (1 << 3) | 0 is field 1 as a varint.
						case 8: {
							bitField0_ |= 0x00000001;
							timeWifiFromSystem_ = input.readInt64();
							break;
						}
						case 16: {
							bitField0_ |= 0x00000002;
							time3GFromSystem_ = input.readInt64();
							break;
						}
						case 24: {
							bitField0_ |= 0x00000004;
							timeBluetoothFromSystem_ = input.readInt64();
							break;
						}
						case 32: {
							bitField0_ |= 0x00000008;
							timeSensorGpsFromSystem_ = input.readInt64();
							break;
						}
						case 40: {
							bitField0_ |= 0x00000010;
							timeScreenOnFromSystem_ = input.readInt64();
							break;
						}
						// 49 = (6 << 3) | 1 is the first of the double fields. 57, 65 and 73
						// follow for fields 7 to 9.
						case 49: {
							bitField0_ |= 0x00000020;
							totalPower_ = input.readDouble();
							break;
						}
						case 57: {
							bitField0_ |= 0x00000040;
							wifiPower_ = input.readDouble();
							break;
						}
						case 65: {
							bitField0_ |= 0x00000080;
							bluetoothPower_ = input.readDouble();
							break;
						}
						case 73: {
							bitField0_ |= 0x00000100;
							screenPower_ = input.readDouble();
							break;
						}
						case 80: {
							bitField0_ |= 0x00000200;
							mobileBytesRecieved_ = input.readInt64();
							break;
						}
						case 88: {
							bitField0_ |= 0x00000400;
							mobileBytesSent_ = input.readInt64();
							break;
						}
						case 96: {
							bitField0_ |= 0x00000800;
							totalBytesRecieved_ = input.readInt64();
							break;
						}
						case 104: {
							bitField0_ |= 0x00001000;
							totalBytesSent_ = input.readInt64();
							break;
						}
						// 114 = (14 << 3) | 2, battery_info stored as raw bytes.
						case 114: {
							bitField0_ |= 0x00002000;
							batteryInfo_ = input.readBytes();
							break;
						}
						case 120: {
							bitField0_ |= 0x00004000;
							timePeroidSinceBooted_ = input.readInt64();
							break;
						}
						// From field 16 on, tags are above 127 and take two varint bytes. readTag
						// returns the decoded value 128, so the case still matches.
						case 128: {
							bitField0_ |= 0x00008000;
							screenBrightnessFromSetting_ = input.readInt32();
							break;
						}
						case 136: {
							bitField0_ |= 0x00010000;
							screenBrightnessModeFromSetting_ = input.readInt32();
							break;
						}
						case 144: {
							bitField0_ |= 0x00020000;
							screenStandbyFromSetting_ = input.readInt32();
							break;
						}
						case 152: {
							bitField0_ |= 0x00040000;
							totalInternalStorageAvaiable_ = input.readInt64();
							break;
						}
						case 160: {
							bitField0_ |= 0x00080000;
							availableInternalStorageAvaiable_ = input.readInt64();
							break;
						}
						case 168: {
							bitField0_ |= 0x00100000;
							totalExternalStorageAvaiable_ = input.readInt64();
							break;
						}
						case 176: {
							bitField0_ |= 0x00200000;
							availableExternalStorageAvaiable_ = input.readInt64();
							break;
						}
						// 186 = (23 << 3) | 2, network_operator as length-delimited bytes.
						case 186: {
							bitField0_ |= 0x00400000;
							networkOperator_ = input.readBytes();
							break;
						}
						case 194: {
							bitField0_ |= 0x00800000;
							simOperator_ = input.readBytes();
							break;
						}
						case 202: {
							bitField0_ |= 0x01000000;
							model_ = input.readBytes();
							break;
						}
						// 208 = (26 << 3) | 0, os_version as a varint.
						case 208: {
							bitField0_ |= 0x02000000;
							osVersion_ = input.readInt32();
							break;
						}
						case 218: {
							bitField0_ |= 0x04000000;
							country_ = input.readBytes();
							break;
						}
						case 226: {
							bitField0_ |= 0x08000000;
							language_ = input.readBytes();
							break;
						}
						case 232: {
							bitField0_ |= 0x10000000;
							cpuInfo_ = input.readInt64();
							break;
						}
						// 240 = (30 << 3) | 0, the highest field number that DeviceInfo
						// recognises.
						case 240: {
							bitField0_ |= 0x20000000;
							memorySize_ = input.readInt64();
							break;
						}
					}
				}
			}

			/**
			 * Builder presence bits, from 0x00000001 up to 0x20000000, copied to the message by
			 * buildPartial.
			 */
			private int bitField0_;

			// optional int64 time_wifi_from_system = 1;
			private long timeWifiFromSystem_ ;
			public boolean hasTimeWifiFromSystem() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}
			public long getTimeWifiFromSystem() {
				return timeWifiFromSystem_;
			}
			/**
			 * Sets bit 0x00000001. Any long value, including 0 or a negative one, counts as
			 * present.
			 */
			public Builder setTimeWifiFromSystem(long value) {
				bitField0_ |= 0x00000001;
				timeWifiFromSystem_ = value;
				onChanged();
				return this;
			}
			public Builder clearTimeWifiFromSystem() {
				bitField0_ = (bitField0_ & ~0x00000001);
				timeWifiFromSystem_ = 0L;
				onChanged();
				return this;
			}

			// optional int64 time_3g_from_system = 2;
			private long time3GFromSystem_ ;
			public boolean hasTime3GFromSystem() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}
			public long getTime3GFromSystem() {
				return time3GFromSystem_;
			}
			public Builder setTime3GFromSystem(long value) {
				bitField0_ |= 0x00000002;
				time3GFromSystem_ = value;
				onChanged();
				return this;
			}
			public Builder clearTime3GFromSystem() {
				bitField0_ = (bitField0_ & ~0x00000002);
				time3GFromSystem_ = 0L;
				onChanged();
				return this;
			}

			// optional int64 time_bluetooth_from_system = 3;
			private long timeBluetoothFromSystem_ ;
			public boolean hasTimeBluetoothFromSystem() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}
			public long getTimeBluetoothFromSystem() {
				return timeBluetoothFromSystem_;
			}
			public Builder setTimeBluetoothFromSystem(long value) {
				bitField0_ |= 0x00000004;
				timeBluetoothFromSystem_ = value;
				onChanged();
				return this;
			}
			public Builder clearTimeBluetoothFromSystem() {
				bitField0_ = (bitField0_ & ~0x00000004);
				timeBluetoothFromSystem_ = 0L;
				onChanged();
				return this;
			}

			// optional int64 time_sensor_gps_from_system = 4;
			private long timeSensorGpsFromSystem_ ;
			public boolean hasTimeSensorGpsFromSystem() {
				return ((bitField0_ & 0x00000008) == 0x00000008);
			}
			public long getTimeSensorGpsFromSystem() {
				return timeSensorGpsFromSystem_;
			}
			public Builder setTimeSensorGpsFromSystem(long value) {
				bitField0_ |= 0x00000008;
				timeSensorGpsFromSystem_ = value;
				onChanged();
				return this;
			}
			public Builder clearTimeSensorGpsFromSystem() {
				bitField0_ = (bitField0_ & ~0x00000008);
				timeSensorGpsFromSystem_ = 0L;
				onChanged();
				return this;
			}

			// optional int64 time_screen_on_from_system = 5;
			private long timeScreenOnFromSystem_ ;
			public boolean hasTimeScreenOnFromSystem() {
				return ((bitField0_ & 0x00000010) == 0x00000010);
			}
			public long getTimeScreenOnFromSystem() {
				return timeScreenOnFromSystem_;
			}
			public Builder setTimeScreenOnFromSystem(long value) {
				bitField0_ |= 0x00000010;
				timeScreenOnFromSystem_ = value;
				onChanged();
				return this;
			}
			public Builder clearTimeScreenOnFromSystem() {
				bitField0_ = (bitField0_ & ~0x00000010);
				timeScreenOnFromSystem_ = 0L;
				onChanged();
				return this;
			}

			// optional double total_power = 6;
			private double totalPower_ ;
			public boolean hasTotalPower() {
				return ((bitField0_ & 0x00000020) == 0x00000020);
			}
			public double getTotalPower() {
				return totalPower_;
			}
			/**
			 * Any double, NaN included, is stored as given and marks field 6 present.
			 */
			public Builder setTotalPower(double value) {
				bitField0_ |= 0x00000020;
				totalPower_ = value;
				onChanged();
				return this;
			}
			public Builder clearTotalPower() {
				bitField0_ = (bitField0_ & ~0x00000020);
				totalPower_ = 0D;
				onChanged();
				return this;
			}

			// optional double wifi_power = 7;
			private double wifiPower_ ;
			public boolean hasWifiPower() {
				return ((bitField0_ & 0x00000040) == 0x00000040);
			}
			public double getWifiPower() {
				return wifiPower_;
			}
			public Builder setWifiPower(double value) {
				bitField0_ |= 0x00000040;
				wifiPower_ = value;
				onChanged();
				return this;
			}
			public Builder clearWifiPower() {
				bitField0_ = (bitField0_ & ~0x00000040);
				wifiPower_ = 0D;
				onChanged();
				return this;
			}

			// optional double bluetooth_power = 8;
			private double bluetoothPower_ ;
			public boolean hasBluetoothPower() {
				return ((bitField0_ & 0x00000080) == 0x00000080);
			}
			public double getBluetoothPower() {
				return bluetoothPower_;
			}
			public Builder setBluetoothPower(double value) {
				bitField0_ |= 0x00000080;
				bluetoothPower_ = value;
				onChanged();
				return this;
			}
			public Builder clearBluetoothPower() {
				bitField0_ = (bitField0_ & ~0x00000080);
				bluetoothPower_ = 0D;
				onChanged();
				return this;
			}

			// optional double screen_power = 9;
			private double screenPower_ ;
			public boolean hasScreenPower() {
				return ((bitField0_ & 0x00000100) == 0x00000100);
			}
			public double getScreenPower() {
				return screenPower_;
			}
			public Builder setScreenPower(double value) {
				bitField0_ |= 0x00000100;
				screenPower_ = value;
				onChanged();
				return this;
			}
			public Builder clearScreenPower() {
				bitField0_ = (bitField0_ & ~0x00000100);
				screenPower_ = 0D;
				onChanged();
				return this;
			}

			// optional int64 mobile_bytes_recieved = 10;
			private long mobileBytesRecieved_ ;
			public boolean hasMobileBytesRecieved() {
				return ((bitField0_ & 0x00000200) == 0x00000200);
			}
			public long getMobileBytesRecieved() {
				return mobileBytesRecieved_;
			}
			/**
			 * Field 10 uses bit 0x00000200 = 1 << 9.
			 */
			public Builder setMobileBytesRecieved(long value) {
				bitField0_ |= 0x00000200;
				mobileBytesRecieved_ = value;
				onChanged();
				return this;
			}
			public Builder clearMobileBytesRecieved() {
				bitField0_ = (bitField0_ & ~0x00000200);
				mobileBytesRecieved_ = 0L;
				onChanged();
				return this;
			}

			// optional int64 mobile_bytes_sent = 11;
			private long mobileBytesSent_ ;
			public boolean hasMobileBytesSent() {
				return ((bitField0_ & 0x00000400) == 0x00000400);
			}
			public long getMobileBytesSent() {
				return mobileBytesSent_;
			}
			public Builder setMobileBytesSent(long value) {
				bitField0_ |= 0x00000400;
				mobileBytesSent_ = value;
				onChanged();
				return this;
			}
			public Builder clearMobileBytesSent() {
				bitField0_ = (bitField0_ & ~0x00000400);
				mobileBytesSent_ = 0L;
				onChanged();
				return this;
			}

			// optional int64 total_bytes_recieved = 12;
			private long totalBytesRecieved_ ;
			public boolean hasTotalBytesRecieved() {
				return ((bitField0_ & 0x00000800) == 0x00000800);
			}
			public long getTotalBytesRecieved() {
				return totalBytesRecieved_;
			}
			public Builder setTotalBytesRecieved(long value) {
				bitField0_ |= 0x00000800;
				totalBytesRecieved_ = value;
				onChanged();
				return this;
			}
			public Builder clearTotalBytesRecieved() {
				bitField0_ = (bitField0_ & ~0x00000800);
				totalBytesRecieved_ = 0L;
				onChanged();
				return this;
			}

			// optional int64 total_bytes_sent = 13;
			private long totalBytesSent_ ;
			public boolean hasTotalBytesSent() {
				return ((bitField0_ & 0x00001000) == 0x00001000);
			}
			public long getTotalBytesSent() {
				return totalBytesSent_;
			}
			public Builder setTotalBytesSent(long value) {
				bitField0_ |= 0x00001000;
				totalBytesSent_ = value;
				onChanged();
				return this;
			}
			public Builder clearTotalBytesSent() {
				bitField0_ = (bitField0_ & ~0x00001000);
				totalBytesSent_ = 0L;
				onChanged();
				return this;
			}

			// optional string battery_info = 14;
			private java.lang.Object batteryInfo_ = "";
			public boolean hasBatteryInfo() {
				return ((bitField0_ & 0x00002000) == 0x00002000);
			}
			/**
			 * Always caches the decoded String in the builder, even when the bytes are not valid
			 * UTF-8.
			 */
			public String getBatteryInfo() {
				java.lang.Object ref = batteryInfo_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					batteryInfo_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			/**
			 * Null throws NullPointerException. The empty string is a present value and is written
			 * as a zero-length field 14.
			 */
			public Builder setBatteryInfo(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00002000;
				batteryInfo_ = value;
				onChanged();
				return this;
			}
			/**
			 * The cleared value comes from the default instance, the empty string.
			 */
			public Builder clearBatteryInfo() {
				bitField0_ = (bitField0_ & ~0x00002000);
				batteryInfo_ = getDefaultInstance().getBatteryInfo();
				onChanged();
				return this;
			}
			/**
			 * Stores raw bytes with no null check or UTF-8 validation. getBatteryInfo decodes them
			 * later.
			 */
			void setBatteryInfo(ByteString value) {
				bitField0_ |= 0x00002000;
				batteryInfo_ = value;
				onChanged();
			}

			// optional int64 time_peroid_since_booted = 15;
			private long timePeroidSinceBooted_ ;
			public boolean hasTimePeroidSinceBooted() {
				return ((bitField0_ & 0x00004000) == 0x00004000);
			}
			public long getTimePeroidSinceBooted() {
				return timePeroidSinceBooted_;
			}
			public Builder setTimePeroidSinceBooted(long value) {
				bitField0_ |= 0x00004000;
				timePeroidSinceBooted_ = value;
				onChanged();
				return this;
			}
			public Builder clearTimePeroidSinceBooted() {
				bitField0_ = (bitField0_ & ~0x00004000);
				timePeroidSinceBooted_ = 0L;
				onChanged();
				return this;
			}

			// optional int32 screen_brightness_from_setting = 16;
			private int screenBrightnessFromSetting_ ;
			public boolean hasScreenBrightnessFromSetting() {
				return ((bitField0_ & 0x00008000) == 0x00008000);
			}
			public int getScreenBrightnessFromSetting() {
				return screenBrightnessFromSetting_;
			}
			/**
			 * Any int is stored. The code applies no range check to this field.
			 */
			public Builder setScreenBrightnessFromSetting(int value) {
				bitField0_ |= 0x00008000;
				screenBrightnessFromSetting_ = value;
				onChanged();
				return this;
			}
			public Builder clearScreenBrightnessFromSetting() {
				bitField0_ = (bitField0_ & ~0x00008000);
				screenBrightnessFromSetting_ = 0;
				onChanged();
				return this;
			}

			// optional int32 screen_brightness_mode_from_setting = 17;
			private int screenBrightnessModeFromSetting_ ;
			public boolean hasScreenBrightnessModeFromSetting() {
				return ((bitField0_ & 0x00010000) == 0x00010000);
			}
			public int getScreenBrightnessModeFromSetting() {
				return screenBrightnessModeFromSetting_;
			}
			public Builder setScreenBrightnessModeFromSetting(int value) {
				bitField0_ |= 0x00010000;
				screenBrightnessModeFromSetting_ = value;
				onChanged();
				return this;
			}
			public Builder clearScreenBrightnessModeFromSetting() {
				bitField0_ = (bitField0_ & ~0x00010000);
				screenBrightnessModeFromSetting_ = 0;
				onChanged();
				return this;
			}

			// optional int32 screen_standby_from_setting = 18;
			private int screenStandbyFromSetting_ ;
			public boolean hasScreenStandbyFromSetting() {
				return ((bitField0_ & 0x00020000) == 0x00020000);
			}
			public int getScreenStandbyFromSetting() {
				return screenStandbyFromSetting_;
			}
			public Builder setScreenStandbyFromSetting(int value) {
				bitField0_ |= 0x00020000;
				screenStandbyFromSetting_ = value;
				onChanged();
				return this;
			}
			public Builder clearScreenStandbyFromSetting() {
				bitField0_ = (bitField0_ & ~0x00020000);
				screenStandbyFromSetting_ = 0;
				onChanged();
				return this;
			}

			// optional int64 total_internal_storage_avaiable = 19;
			private long totalInternalStorageAvaiable_ ;
			public boolean hasTotalInternalStorageAvaiable() {
				return ((bitField0_ & 0x00040000) == 0x00040000);
			}
			public long getTotalInternalStorageAvaiable() {
				return totalInternalStorageAvaiable_;
			}
			public Builder setTotalInternalStorageAvaiable(long value) {
				bitField0_ |= 0x00040000;
				totalInternalStorageAvaiable_ = value;
				onChanged();
				return this;
			}
			public Builder clearTotalInternalStorageAvaiable() {
				bitField0_ = (bitField0_ & ~0x00040000);
				totalInternalStorageAvaiable_ = 0L;
				onChanged();
				return this;
			}

			// optional int64 available_internal_storage_avaiable = 20;
			private long availableInternalStorageAvaiable_ ;
			public boolean hasAvailableInternalStorageAvaiable() {
				return ((bitField0_ & 0x00080000) == 0x00080000);
			}
			public long getAvailableInternalStorageAvaiable() {
				return availableInternalStorageAvaiable_;
			}
			public Builder setAvailableInternalStorageAvaiable(long value) {
				bitField0_ |= 0x00080000;
				availableInternalStorageAvaiable_ = value;
				onChanged();
				return this;
			}
			public Builder clearAvailableInternalStorageAvaiable() {
				bitField0_ = (bitField0_ & ~0x00080000);
				availableInternalStorageAvaiable_ = 0L;
				onChanged();
				return this;
			}

			// optional int64 total_external_storage_avaiable = 21;
			private long totalExternalStorageAvaiable_ ;
			public boolean hasTotalExternalStorageAvaiable() {
				return ((bitField0_ & 0x00100000) == 0x00100000);
			}
			public long getTotalExternalStorageAvaiable() {
				return totalExternalStorageAvaiable_;
			}
			public Builder setTotalExternalStorageAvaiable(long value) {
				bitField0_ |= 0x00100000;
				totalExternalStorageAvaiable_ = value;
				onChanged();
				return this;
			}
			public Builder clearTotalExternalStorageAvaiable() {
				bitField0_ = (bitField0_ & ~0x00100000);
				totalExternalStorageAvaiable_ = 0L;
				onChanged();
				return this;
			}

			// optional int64 available_external_storage_avaiable = 22;
			private long availableExternalStorageAvaiable_ ;
			public boolean hasAvailableExternalStorageAvaiable() {
				return ((bitField0_ & 0x00200000) == 0x00200000);
			}
			public long getAvailableExternalStorageAvaiable() {
				return availableExternalStorageAvaiable_;
			}
			public Builder setAvailableExternalStorageAvaiable(long value) {
				bitField0_ |= 0x00200000;
				availableExternalStorageAvaiable_ = value;
				onChanged();
				return this;
			}
			public Builder clearAvailableExternalStorageAvaiable() {
				bitField0_ = (bitField0_ & ~0x00200000);
				availableExternalStorageAvaiable_ = 0L;
				onChanged();
				return this;
			}

			// optional string network_operator = 23;
			private java.lang.Object networkOperator_ = "";
			public boolean hasNetworkOperator() {
				return ((bitField0_ & 0x00400000) == 0x00400000);
			}
			public String getNetworkOperator() {
				java.lang.Object ref = networkOperator_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					networkOperator_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			/**
			 * Null is rejected, and any other value sets bit 0x00400000.
			 */
			public Builder setNetworkOperator(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00400000;
				networkOperator_ = value;
				onChanged();
				return this;
			}
			public Builder clearNetworkOperator() {
				bitField0_ = (bitField0_ & ~0x00400000);
				networkOperator_ = getDefaultInstance().getNetworkOperator();
				onChanged();
				return this;
			}
			void setNetworkOperator(ByteString value) {
				bitField0_ |= 0x00400000;
				networkOperator_ = value;
				onChanged();
			}

			// optional string sim_operator = 24;
			private java.lang.Object simOperator_ = "";
			public boolean hasSimOperator() {
				return ((bitField0_ & 0x00800000) == 0x00800000);
			}
			public String getSimOperator() {
				java.lang.Object ref = simOperator_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					simOperator_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			public Builder setSimOperator(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00800000;
				simOperator_ = value;
				onChanged();
				return this;
			}
			public Builder clearSimOperator() {
				bitField0_ = (bitField0_ & ~0x00800000);
				simOperator_ = getDefaultInstance().getSimOperator();
				onChanged();
				return this;
			}
			void setSimOperator(ByteString value) {
				bitField0_ |= 0x00800000;
				simOperator_ = value;
				onChanged();
			}

			// optional string model = 25;
			private java.lang.Object model_ = "";
			public boolean hasModel() {
				return ((bitField0_ & 0x01000000) == 0x01000000);
			}
			public String getModel() {
				java.lang.Object ref = model_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					model_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			/**
			 * Same string rules for model under bit 0x01000000 = 1 << 24.
			 */
			public Builder setModel(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x01000000;
				model_ = value;
				onChanged();
				return this;
			}
			public Builder clearModel() {
				bitField0_ = (bitField0_ & ~0x01000000);
				model_ = getDefaultInstance().getModel();
				onChanged();
				return this;
			}
			void setModel(ByteString value) {
				bitField0_ |= 0x01000000;
				model_ = value;
				onChanged();
			}

			// optional int32 os_version = 26;
			private int osVersion_ ;
			public boolean hasOsVersion() {
				return ((bitField0_ & 0x02000000) == 0x02000000);
			}
			public int getOsVersion() {
				return osVersion_;
			}
			/**
			 * Sets bit 0x02000000 = 1 << 25 for field 26.
			 */
			public Builder setOsVersion(int value) {
				bitField0_ |= 0x02000000;
				osVersion_ = value;
				onChanged();
				return this;
			}
			public Builder clearOsVersion() {
				bitField0_ = (bitField0_ & ~0x02000000);
				osVersion_ = 0;
				onChanged();
				return this;
			}

			// optional string country = 27;
			private java.lang.Object country_ = "";
			public boolean hasCountry() {
				return ((bitField0_ & 0x04000000) == 0x04000000);
			}
			public String getCountry() {
				java.lang.Object ref = country_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					country_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			public Builder setCountry(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x04000000;
				country_ = value;
				onChanged();
				return this;
			}
			public Builder clearCountry() {
				bitField0_ = (bitField0_ & ~0x04000000);
				country_ = getDefaultInstance().getCountry();
				onChanged();
				return this;
			}
			void setCountry(ByteString value) {
				bitField0_ |= 0x04000000;
				country_ = value;
				onChanged();
			}

			// optional string language = 28;
			private java.lang.Object language_ = "";
			public boolean hasLanguage() {
				return ((bitField0_ & 0x08000000) == 0x08000000);
			}
			public String getLanguage() {
				java.lang.Object ref = language_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					language_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			/**
			 * Same string rules, under bit 0x08000000 for field 28.
			 */
			public Builder setLanguage(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x08000000;
				language_ = value;
				onChanged();
				return this;
			}
			public Builder clearLanguage() {
				bitField0_ = (bitField0_ & ~0x08000000);
				language_ = getDefaultInstance().getLanguage();
				onChanged();
				return this;
			}
			void setLanguage(ByteString value) {
				bitField0_ |= 0x08000000;
				language_ = value;
				onChanged();
			}

			// optional int64 cpu_info = 29;
			private long cpuInfo_ ;
			public boolean hasCpuInfo() {
				return ((bitField0_ & 0x10000000) == 0x10000000);
			}
			public long getCpuInfo() {
				return cpuInfo_;
			}
			public Builder setCpuInfo(long value) {
				bitField0_ |= 0x10000000;
				cpuInfo_ = value;
				onChanged();
				return this;
			}
			public Builder clearCpuInfo() {
				bitField0_ = (bitField0_ & ~0x10000000);
				cpuInfo_ = 0L;
				onChanged();
				return this;
			}

			// optional int64 memory_size = 30;
			private long memorySize_ ;
			public boolean hasMemorySize() {
				return ((bitField0_ & 0x20000000) == 0x20000000);
			}
			public long getMemorySize() {
				return memorySize_;
			}
			/**
			 * 0x20000000 = 1 << 29 is the highest presence bit used in DeviceInfo.
			 */
			public Builder setMemorySize(long value) {
				bitField0_ |= 0x20000000;
				memorySize_ = value;
				onChanged();
				return this;
			}
			public Builder clearMemorySize() {
				bitField0_ = (bitField0_ & ~0x20000000);
				memorySize_ = 0L;
				onChanged();
				return this;
			}

		}

		static {
			// Builds the default instance. initFields is required because the noInit constructor
			// leaves the six string fields null.
			defaultInstance = new DeviceInfo(true);
			defaultInstance.initFields();
		}
	}

	/**
	 * Top-level immutable message combining a uuid string, two int64 time values, the nested
	 * AppsInfo and DeviceInfo messages, an int32 version and a product code string. Nested
	 * messages are held as built instances, and their presence is tracked by bits 0x00000008 and
	 * 0x00000010 rather than by null.
	 */
	public static final class MasiaInfoPackage extends GeneratedMessage implements MasiaInfoPackageOrBuilder {
		// Use MasiaInfoPackage.newBuilder() to construct.
		private MasiaInfoPackage(Builder builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}
		private MasiaInfoPackage(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private final UnknownFieldSet unknownFields;
		@java.lang.Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		private static final MasiaInfoPackage defaultInstance;
		public static MasiaInfoPackage getDefaultInstance() {
			return defaultInstance;
		}

		public MasiaInfoPackage getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return MasiaInfoProtos.masiaInfoPackageDescriptor;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return MasiaInfoProtos.masiaInfoPackageFieldAccessorTable;
		}

		private int bitField0_;
		// optional string uuid = 1;
		public static final int UUID_FIELD_NUMBER = 1;
		/**
		 * Dual String-or-ByteString storage, as in the other messages, for field 1.
		 */
		private java.lang.Object uuid_;
		public boolean hasUuid() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}
		/**
		 * Caches the decoded String only when the bytes are valid UTF-8.
		 */
		public String getUuid() {
			java.lang.Object ref = uuid_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					uuid_ = s;
				}
				return s;
			}
		}
		private ByteString getUuidBytes() {
			java.lang.Object ref = uuid_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				uuid_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		// optional int64 time_stamp = 2;
		public static final int TIME_STAMP_FIELD_NUMBER = 2;
		private long timeStamp_;
		public boolean hasTimeStamp() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}
		public long getTimeStamp() {
			return timeStamp_;
		}

		// optional int64 time_period = 3;
		public static final int TIME_PERIOD_FIELD_NUMBER = 3;
		private long timePeriod_;
		public boolean hasTimePeriod() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}
		public long getTimePeriod() {
			return timePeriod_;
		}

		// optional AppsInfo apps = 4;
		public static final int APPS_FIELD_NUMBER = 4;
		/**
		 * On the default instance this is AppsInfo's default instance. In a built message it is
		 * whatever the builder held, whether or not the field was set.
		 */
		private AppsInfo apps_;
		public boolean hasApps() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}
		/**
		 * Returns the stored instance even when hasApps() is false, in which case it is normally
		 * the AppsInfo default instance.
		 */
		public AppsInfo getApps() {
			return apps_;
		}
		public AppsInfoOrBuilder getAppsOrBuilder() {
			return apps_;
		}

		// optional DeviceInfo dev = 5;
		public static final int DEV_FIELD_NUMBER = 5;
		/**
		 * Same arrangement as apps_, for the nested DeviceInfo under bit 0x00000010.
		 */
		private DeviceInfo dev_;
		public boolean hasDev() {
			return ((bitField0_ & 0x00000010) == 0x00000010);
		}
		public DeviceInfo getDev() {
			return dev_;
		}
		public DeviceInfoOrBuilder getDevOrBuilder() {
			return dev_;
		}

		// optional int32 version = 6;
		public static final int VERSION_FIELD_NUMBER = 6;
		private int version_;
		public boolean hasVersion() {
			return ((bitField0_ & 0x00000020) == 0x00000020);
		}
		public int getVersion() {
			return version_;
		}

		// optional string product_code = 7;
		public static final int PRODUCT_CODE_FIELD_NUMBER = 7;
		private java.lang.Object productCode_;
		public boolean hasProductCode() {
			return ((bitField0_ & 0x00000040) == 0x00000040);
		}
		public String getProductCode() {
			java.lang.Object ref = productCode_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					productCode_ = s;
				}
				return s;
			}
		}
		private ByteString getProductCodeBytes() {
			java.lang.Object ref = productCode_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				productCode_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		/**
		 * Reads AppsInfo.getDefaultInstance() and DeviceInfo.getDefaultInstance(), so both classes
		 * complete their own static initialization before this default instance is ready.
		 */
		private void initFields() {
			uuid_ = "";
			timeStamp_ = 0L;
			timePeriod_ = 0L;
			apps_ = AppsInfo.getDefaultInstance();
			dev_ = DeviceInfo.getDefaultInstance();
			version_ = 0;
			productCode_ = "";
		}
		/**
		 * Always cached as 1. The nested messages are not checked, and their own checks would also
		 * return true.
		 */
		private byte memoizedIsInitialized = -1;
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1) return isInitialized == 1;

			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Nested messages are written length-delimited through writeMessage, which prefixes each
		 * with its memoized size.
		 */
		public void writeTo(CodedOutputStream output) throws java.io.IOException {
			// Computing the total first also memoizes the sizes of the nested messages, which
			// their length prefixes need.
			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeBytes(1, getUuidBytes());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeInt64(2, timeStamp_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeInt64(3, timePeriod_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeMessage(4, apps_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				output.writeMessage(5, dev_);
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				output.writeInt32(6, version_);
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				output.writeBytes(7, getProductCodeBytes());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;
		/**
		 * Nested fields add a tag, a length and the nested size. Example: apps holding one 3-byte
		 * AppItem has size 1 + 1 + 3 = 5, so field 4 adds 1 tag byte + 1 length byte + 5 = 7
		 * bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
					.computeBytesSize(1, getUuidBytes());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream
					.computeInt64Size(2, timeStamp_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream
					.computeInt64Size(3, timePeriod_);
			}
			// A nested field that is set is counted even when empty. An empty AppsInfo still costs
			// a tag and a zero length, 2 bytes.
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += CodedOutputStream
					.computeMessageSize(4, apps_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				size += CodedOutputStream
					.computeMessageSize(5, dev_);
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				size += CodedOutputStream
					.computeInt32Size(6, version_);
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				size += CodedOutputStream
					.computeBytesSize(7, getProductCodeBytes());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;
		@java.lang.Override
		protected java.lang.Object writeReplace() throws java.io.ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * Parses the whole package, including both nested messages, in one pass through the
		 * builder's mergeFrom.
		 */
		public static MasiaInfoPackage parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}
		public static MasiaInfoPackage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}
		public static MasiaInfoPackage parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}
		public static MasiaInfoPackage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}
		public static MasiaInfoPackage parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}
		public static MasiaInfoPackage parseFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}
		/**
		 * Returns null when the stream ends cleanly before a length prefix.
		 */
		public static MasiaInfoPackage parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}
		public static MasiaInfoPackage parseDelimitedFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}
		public static MasiaInfoPackage parseFrom(CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}
		public static MasiaInfoPackage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Returns a builder whose nested fields start as the default instances.
		 */
		public static Builder newBuilder() { return Builder.create(); }
		public Builder newBuilderForType() { return newBuilder(); }
		public static Builder newBuilder(MasiaInfoPackage prototype) {
			return newBuilder().mergeFrom(prototype);
		}
		public Builder toBuilder() { return newBuilder(this); }

		@java.lang.Override
		protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}
		/**
		 * Builder for MasiaInfoPackage. Each nested field is held either as a plain message in
		 * apps_ or dev_ or, once a nested builder has been requested, inside a SingleFieldBuilder,
		 * which then holds it alone.
		 */
		public static final class Builder extends GeneratedMessage.Builder<Builder>
				implements MasiaInfoPackageOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return MasiaInfoProtos.masiaInfoPackageDescriptor;
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return MasiaInfoProtos.masiaInfoPackageFieldAccessorTable;
			}

			// Construct using MasiaInfoPackage.newBuilder()
			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}
			/**
			 * With alwaysUseFieldBuilders on, both nested fields move into SingleFieldBuilders
			 * when the builder is constructed.
			 */
			private void maybeForceBuilderInitialization() {
				if (GeneratedMessage.alwaysUseFieldBuilders) {
					getAppsFieldBuilder();
					getDevFieldBuilder();
				}
			}
			private static Builder create() {
				return new Builder();
			}

			/**
			 * Each nested field is reset in whichever holder currently has it, and its presence
			 * bit is cleared in both cases.
			 */
			public Builder clear() {
				super.clear();
				uuid_ = "";
				bitField0_ = (bitField0_ & ~0x00000001);
				timeStamp_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000002);
				timePeriod_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000004);
				if (appsBuilder_ == null) {
					apps_ = AppsInfo.getDefaultInstance();
				} else {
					appsBuilder_.clear();
				}
				bitField0_ = (bitField0_ & ~0x00000008);
				if (devBuilder_ == null) {
					dev_ = DeviceInfo.getDefaultInstance();
				} else {
					devBuilder_.clear();
				}
				bitField0_ = (bitField0_ & ~0x00000010);
				version_ = 0;
				bitField0_ = (bitField0_ & ~0x00000020);
				productCode_ = "";
				bitField0_ = (bitField0_ & ~0x00000040);
				return this;
			}

			/**
			 * A nested field builder is built during buildPartial, so the clone receives frozen
			 * copies of both nested messages.
			 */
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return MasiaInfoPackage.getDescriptor();
			}

			public MasiaInfoPackage getDefaultInstanceForType() {
				return MasiaInfoPackage.getDefaultInstance();
			}

			/**
			 * Never throws, because MasiaInfoPackage's isInitialized always returns true.
			 */
			public MasiaInfoPackage build() {
				MasiaInfoPackage result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			private MasiaInfoPackage buildParsed() throws InvalidProtocolBufferException {
				MasiaInfoPackage result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return result;
			}

			/**
			 * A nested field builder is built into a message here, so later edits through it do
			 * not change this result. Plain nested messages are immutable, so they are passed on
			 * as they are.
			 */
			public MasiaInfoPackage buildPartial() {
				MasiaInfoPackage result = new MasiaInfoPackage(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				result.uuid_ = uuid_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				result.timeStamp_ = timeStamp_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000004;
				}
				result.timePeriod_ = timePeriod_;
				if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
					to_bitField0_ |= 0x00000008;
				}
				if (appsBuilder_ == null) {
					result.apps_ = apps_;
				} else {
					result.apps_ = appsBuilder_.build();
				}
				if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
					to_bitField0_ |= 0x00000010;
				}
				if (devBuilder_ == null) {
					result.dev_ = dev_;
				} else {
					result.dev_ = devBuilder_.build();
				}
				if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
					to_bitField0_ |= 0x00000020;
				}
				result.version_ = version_;
				if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
					to_bitField0_ |= 0x00000040;
				}
				result.productCode_ = productCode_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public Builder mergeFrom(Message other) {
				if (other instanceof MasiaInfoPackage) {
					return mergeFrom((MasiaInfoPackage) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Scalar and string fields set in other overwrite this builder's values. Nested
			 * messages set in other are merged into the existing ones through mergeApps and
			 * mergeDev, so their contents combine.
			 */
			public Builder mergeFrom(MasiaInfoPackage other) {
				if (other == MasiaInfoPackage.getDefaultInstance()) return this;
				if (other.hasUuid()) {
					setUuid(other.getUuid());
				}
				if (other.hasTimeStamp()) {
					setTimeStamp(other.getTimeStamp());
				}
				if (other.hasTimePeriod()) {
					setTimePeriod(other.getTimePeriod());
				}
				if (other.hasApps()) {
					mergeApps(other.getApps());
				}
				if (other.hasDev()) {
					mergeDev(other.getDev());
				}
				if (other.hasVersion()) {
					setVersion(other.getVersion());
				}
				if (other.hasProductCode()) {
					setProductCode(other.getProductCode());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Tag-driven loop as in the other builders, with field-merge handling for the two
			 * nested messages.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException {
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							this.setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						default: {
							if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
								this.setUnknownFields(unknownFields.build());
								onChanged();
								return this;
							}
							break;
						}
						// 10 = (1 << 3) | 2, uuid as raw bytes.
						case 10: {
							bitField0_ |= 0x00000001;
							uuid_ = input.readBytes();
							break;
						}
						case 16: {
							bitField0_ |= 0x00000002;
							timeStamp_ = input.readInt64();
							break;
						}
						case 24: {
							bitField0_ |= 0x00000004;
							timePeriod_ = input.readInt64();
							break;
						}
						// 34 = (4 << 3) | 2. If apps is already set, the new bytes are merged on
						// top of it, so two field 4 entries on the wire concatenate their app
						// lists. setApps then marks the field present.
						case 34: {
							AppsInfo.Builder subBuilder = AppsInfo.newBuilder();
							if (hasApps()) {
								subBuilder.mergeFrom(getApps());
							}
							input.readMessage(subBuilder, extensionRegistry);
							setApps(subBuilder.buildPartial());
							break;
						}
						// 42 = (5 << 3) | 2. A repeated dev entry overwrites only the DeviceInfo
						// fields it contains and keeps the others.
						case 42: {
							DeviceInfo.Builder subBuilder = DeviceInfo.newBuilder();
							if (hasDev()) {
								subBuilder.mergeFrom(getDev());
							}
							input.readMessage(subBuilder, extensionRegistry);
							setDev(subBuilder.buildPartial());
							break;
						}
						// 48 = (6 << 3) | 0, version as a varint.
						case 48: {
							bitField0_ |= 0x00000020;
							version_ = input.readInt32();
							break;
						}
						// 58 = (7 << 3) | 2, product_code as raw bytes.
						case 58: {
							bitField0_ |= 0x00000040;
							productCode_ = input.readBytes();
							break;
						}
					}
				}
			}

			/**
			 * Presence bits for the seven fields, 0x00000001 to 0x00000040.
			 */
			private int bitField0_;

			// optional string uuid = 1;
			private java.lang.Object uuid_ = "";
			public boolean hasUuid() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}
			public String getUuid() {
				java.lang.Object ref = uuid_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					uuid_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			/**
			 * Null throws NullPointerException, and the empty string counts as a present uuid.
			 */
			public Builder setUuid(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000001;
				uuid_ = value;
				onChanged();
				return this;
			}
			public Builder clearUuid() {
				bitField0_ = (bitField0_ & ~0x00000001);
				uuid_ = getDefaultInstance().getUuid();
				onChanged();
				return this;
			}
			void setUuid(ByteString value) {
				bitField0_ |= 0x00000001;
				uuid_ = value;
				onChanged();
			}

			// optional int64 time_stamp = 2;
			private long timeStamp_ ;
			public boolean hasTimeStamp() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}
			public long getTimeStamp() {
				return timeStamp_;
			}
			public Builder setTimeStamp(long value) {
				bitField0_ |= 0x00000002;
				timeStamp_ = value;
				onChanged();
				return this;
			}
			public Builder clearTimeStamp() {
				bitField0_ = (bitField0_ & ~0x00000002);
				timeStamp_ = 0L;
				onChanged();
				return this;
			}

			// optional int64 time_period = 3;
			private long timePeriod_ ;
			public boolean hasTimePeriod() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}
			public long getTimePeriod() {
				return timePeriod_;
			}
			public Builder setTimePeriod(long value) {
				bitField0_ |= 0x00000004;
				timePeriod_ = value;
				onChanged();
				return this;
			}
			public Builder clearTimePeriod() {
				bitField0_ = (bitField0_ & ~0x00000004);
				timePeriod_ = 0L;
				onChanged();
				return this;
			}

			// optional AppsInfo apps = 4;
			private AppsInfo apps_ = AppsInfo.getDefaultInstance();
			/**
			 * Null until getAppsFieldBuilder runs. From then on apps_ is null and every apps
			 * accessor goes through this field builder.
			 */
			private SingleFieldBuilder<AppsInfo, AppsInfo.Builder, AppsInfoOrBuilder> appsBuilder_;
			public boolean hasApps() {
				return ((bitField0_ & 0x00000008) == 0x00000008);
			}
			/**
			 * Reads from whichever holder is in use.
			 */
			public AppsInfo getApps() {
				if (appsBuilder_ == null) {
					return apps_;
				} else {
					return appsBuilder_.getMessage();
				}
			}
			/**
			 * Replaces the nested message outright and marks it present. Null is rejected when no
			 * field builder is in use.
			 */
			public Builder setApps(AppsInfo value) {
				if (appsBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					apps_ = value;
					onChanged();
				} else {
					appsBuilder_.setMessage(value);
				}
				bitField0_ |= 0x00000008;
				return this;
			}
			/**
			 * Stores a built snapshot of builderForValue, so later edits to it are not seen here.
			 */
			public Builder setApps(AppsInfo.Builder builderForValue) {
				if (appsBuilder_ == null) {
					apps_ = builderForValue.build();
					onChanged();
				} else {
					appsBuilder_.setMessage(builderForValue.build());
				}
				bitField0_ |= 0x00000008;
				return this;
			}
			/**
			 * When apps is set and is not the default instance, a new AppsInfo is built from the
			 * current value merged with value. Otherwise value is taken as it is. Example: a
			 * current list [a] merged with [b] gives [a, b].
			 */
			public Builder mergeApps(AppsInfo value) {
				if (appsBuilder_ == null) {
					if (((bitField0_ & 0x00000008) == 0x00000008) && apps_ != AppsInfo.getDefaultInstance()) {
						apps_ = AppsInfo.newBuilder(apps_).mergeFrom(value).buildPartial();
					} else {
						apps_ = value;
					}
					onChanged();
				} else {
					appsBuilder_.mergeFrom(value);
				}
				bitField0_ |= 0x00000008;
				return this;
			}
			/**
			 * Restores the default instance or empties the field builder, and in both cases clears
			 * bit 0x00000008.
			 */
			public Builder clearApps() {
				if (appsBuilder_ == null) {
					apps_ = AppsInfo.getDefaultInstance();
					onChanged();
				} else {
					appsBuilder_.clear();
				}
				bitField0_ = (bitField0_ & ~0x00000008);
				return this;
			}
			/**
			 * Marks apps present before returning, because the returned builder edits this field
			 * in place. It also switches the field to field-builder mode for good.
			 */
			public AppsInfo.Builder getAppsBuilder() {
				bitField0_ |= 0x00000008;
				onChanged();
				return getAppsFieldBuilder().getBuilder();
			}
			/**
			 * Gives a read view without forcing field-builder mode.
			 */
			public AppsInfoOrBuilder getAppsOrBuilder() {
				if (appsBuilder_ != null) {
					return appsBuilder_.getMessageOrBuilder();
				} else {
					return apps_;
				}
			}
			/**
			 * Hands the current apps_ to a new SingleFieldBuilder, with this builder as parent for
			 * change notices, then sets apps_ to null so only the field builder holds the value.
			 */
			private SingleFieldBuilder<AppsInfo, AppsInfo.Builder, AppsInfoOrBuilder> getAppsFieldBuilder() {
				if (appsBuilder_ == null) {
					appsBuilder_ = new SingleFieldBuilder<AppsInfo, AppsInfo.Builder, AppsInfoOrBuilder>(
							apps_, getParentForChildren(), isClean());
					apps_ = null;
				}
				return appsBuilder_;
			}

			// optional DeviceInfo dev = 5;
			private DeviceInfo dev_ = DeviceInfo.getDefaultInstance();
			private SingleFieldBuilder<DeviceInfo, DeviceInfo.Builder, DeviceInfoOrBuilder> devBuilder_;
			public boolean hasDev() {
				return ((bitField0_ & 0x00000010) == 0x00000010);
			}
			public DeviceInfo getDev() {
				if (devBuilder_ == null) {
					return dev_;
				} else {
					return devBuilder_.getMessage();
				}
			}
			/**
			 * Replaces dev and sets bit 0x00000010. Null is rejected when no field builder is in
			 * use.
			 */
			public Builder setDev(DeviceInfo value) {
				if (devBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					dev_ = value;
					onChanged();
				} else {
					devBuilder_.setMessage(value);
				}
				bitField0_ |= 0x00000010;
				return this;
			}
			public Builder setDev(DeviceInfo.Builder builderForValue) {
				if (devBuilder_ == null) {
					dev_ = builderForValue.build();
					onChanged();
				} else {
					devBuilder_.setMessage(builderForValue.build());
				}
				bitField0_ |= 0x00000010;
				return this;
			}
			/**
			 * Example: when the current dev has model and os_version and value has only
			 * os_version, the result keeps model and takes value's os_version.
			 */
			public Builder mergeDev(DeviceInfo value) {
				if (devBuilder_ == null) {
					if (((bitField0_ & 0x00000010) == 0x00000010) && dev_ != DeviceInfo.getDefaultInstance()) {
						dev_ = DeviceInfo.newBuilder(dev_).mergeFrom(value).buildPartial();
					} else {
						dev_ = value;
					}
					onChanged();
				} else {
					devBuilder_.mergeFrom(value);
				}
				bitField0_ |= 0x00000010;
				return this;
			}
			/**
			 * Restores the DeviceInfo default instance or clears the field builder, then drops the
			 * presence bit.
			 */
			public Builder clearDev() {
				if (devBuilder_ == null) {
					dev_ = DeviceInfo.getDefaultInstance();
					onChanged();
				} else {
					devBuilder_.clear();
				}
				bitField0_ = (bitField0_ & ~0x00000010);
				return this;
			}
			/**
			 * Marks dev present and switches the field to field-builder mode, so edits through the
			 * returned builder go into this package.
			 */
			public DeviceInfo.Builder getDevBuilder() {
				bitField0_ |= 0x00000010;
				onChanged();
				return getDevFieldBuilder().getBuilder();
			}
			public DeviceInfoOrBuilder getDevOrBuilder() {
				if (devBuilder_ != null) {
					return devBuilder_.getMessageOrBuilder();
				} else {
					return dev_;
				}
			}
			/**
			 * Moves dev_ into a new SingleFieldBuilder and sets the plain field to null, matching
			 * getAppsFieldBuilder.
			 */
			private SingleFieldBuilder<DeviceInfo, DeviceInfo.Builder, DeviceInfoOrBuilder> getDevFieldBuilder() {
				if (devBuilder_ == null) {
					devBuilder_ = new SingleFieldBuilder<DeviceInfo, DeviceInfo.Builder, DeviceInfoOrBuilder>(
							dev_, getParentForChildren(), isClean());
					dev_ = null;
				}
				return devBuilder_;
			}

			// optional int32 version = 6;
			private int version_ ;
			public boolean hasVersion() {
				return ((bitField0_ & 0x00000020) == 0x00000020);
			}
			public int getVersion() {
				return version_;
			}
			/**
			 * Any int is accepted and marks field 6 present.
			 */
			public Builder setVersion(int value) {
				bitField0_ |= 0x00000020;
				version_ = value;
				onChanged();
				return this;
			}
			public Builder clearVersion() {
				bitField0_ = (bitField0_ & ~0x00000020);
				version_ = 0;
				onChanged();
				return this;
			}

			// optional string product_code = 7;
			private java.lang.Object productCode_ = "";
			public boolean hasProductCode() {
				return ((bitField0_ & 0x00000040) == 0x00000040);
			}
			public String getProductCode() {
				java.lang.Object ref = productCode_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					productCode_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			/**
			 * Null throws NullPointerException, and the empty string counts as present.
			 */
			public Builder setProductCode(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000040;
				productCode_ = value;
				onChanged();
				return this;
			}
			/**
			 * Restores the empty string from the default instance and clears bit 0x00000040.
			 */
			public Builder clearProductCode() {
				bitField0_ = (bitField0_ & ~0x00000040);
				productCode_ = getDefaultInstance().getProductCode();
				onChanged();
				return this;
			}
			/**
			 * Stores raw bytes with no null check and leaves decoding to getProductCode.
			 */
			void setProductCode(ByteString value) {
				bitField0_ |= 0x00000040;
				productCode_ = value;
				onChanged();
			}

		}

		static {
			// initFields here reads the AppsInfo and DeviceInfo default instances, so those
			// classes finish their own static initialization first.
			defaultInstance = new MasiaInfoPackage(true);
			defaultInstance.initFields();
		}
	}
}
