/*
 * Abstract base for report tasks: subclasses supply collect(), stop() and saveToLocal(), while
 * this class holds the context, the handler and the settings. It also offers helpers that fill a
 * list with report text. prepare() copies values from the options into the setting fields, so
 * setOptions() must be called before it. addDeviceInfo() clears the list before writing, so
 * addCrashLog() has to follow it for the crash text to survive.
 */
package com.pelsavio.mobileutilities.common.supporttool.task.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pelsavio.mobileutilities.common.supporttool.model.SupportOptions;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.CrashHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ReportTask {
	public static String tCodeKey = "tCode";
	public static String fNameKey = "fName";
	private boolean uploadOnWifi;
	private SupportOptions options;
	private Context context;
	private int maxRetries;
	private boolean dumpMemory;
	private int bufferSize;
	private String logDirectory;
	private String archiveName;
	private Handler handler;
	private boolean sent = false;
	private boolean failed = false;
	private final int readBufferSize = 1024;

	/**
	 * Reads the whole file in 1024-character chunks until read() returns -1. An IOException yields
	 * the empty string, so an unreadable file looks the same as an empty one. Closing the
	 * BufferedReader also closes the FileReader beneath it.
	 */
	private static String readFile(File file) {
        StringBuffer data = new StringBuffer(1000);
        BufferedReader reader = null;
        FileReader objReader = null;
        try {
            objReader = new FileReader(file);
            reader = new BufferedReader(objReader);
            char[] buffer = new char[1024];
            boolean hasRead = true;
            do {
                int numRead = reader.read(buffer);
                if (numRead == -1)
                    hasRead = false;
                else
                    data.append(String.valueOf(buffer, 0, numRead));
                buffer = new char[1024];
            } while (hasRead);
            try {
                if (reader != null)
                    reader.close();
                if (objReader != null)
                    objReader.close();
            } catch (IOException e) {
            }
            return data.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (objReader != null)
                    objReader.close();
            } catch (IOException e) {
            }
        }

    }

    /**
     * Formats the result as versionName(versionCode); for example, name 2.1 with code 21 gives
     * "2.1(21)". An unknown package gives the empty string.
     */
    private String getVersion() {
        String version = "";
        try {
            final PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;
            version = versionName + "(" + versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    private boolean isNetworkConnected() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE; having no active network
        // reports false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null)
            return netInfo.isConnected();
        return false;
    }

	/**
	 * Same layout as LogCollector messages: the text is stored under "RESULT" and the caller
	 * chooses the what code.
	 */
	public Message buildMessage(String value, int action) {
		Message msg = Message.obtain();
		Bundle data = new Bundle();
		data.putString("RESULT", value);
		msg.setData(data);
		msg.what = action;
		return msg;
	}

	public abstract void collect();

	public abstract void stop();

	public abstract void saveToLocal();

	public void prepare() {
		applyOptions();
	}

	public void cleanup() {
	}

	public void setMaxRetries(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setOptions(SupportOptions options) {
		this.options = options;
	}

	public void setLogDirectory(String logDirectory) {
		this.logDirectory = logDirectory;
	}

	public void setArchiveName(String archiveName) {
		this.archiveName = archiveName;
	}

	public void setDumpMemory(boolean dumpMemory) {
		this.dumpMemory = dumpMemory;
	}

	/**
	 * Same case-insensitive find as in LogCollector: the regex may match anywhere in the input and
	 * is compiled again on every call.
	 */
	public boolean matches(String input, String regex) {
		int flags = Pattern.CASE_INSENSITIVE;
		Pattern pattern = Pattern.compile(regex, flags);
		Matcher matcher = null;
		if (pattern != null)
			matcher = pattern.matcher(input);
		else
			return false;
		boolean ret = matcher.find();
		return ret;
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	public void setUploadOnWifi(boolean uploadOnWifi) {
		this.uploadOnWifi = uploadOnWifi;
	}

	/**
	 * Adds the whole crash file as one entry, but only when the path is non-empty and the file
	 * exists with at least one byte.
	 */
	protected void addCrashLog(ArrayList contents) {
		String path = CrashHandler.getCrashLogPath(context);
		if (!TextUtils.isEmpty(path)) {
			File f = new File(path);
			if (f.exists() && f.length() > 0) {
				contents.add("Accumulated crash logs = \n" + readFile(f));
			}
		}
	}

	/**
	 * Replaces the list's content with one CRLF-terminated line per fact. With a null context the
	 * list is left untouched.
	 */
	protected void addDeviceInfo(ArrayList contents, boolean isIncludeSim) {

		Context ctx = context;

		try {
			if (ctx != null) {
				synchronized (contents) {
					// Clearing first means anything added earlier, such as crash text, is lost.
					if (contents != null && contents.size() > 0)
						contents.clear();
					String model = "Device Model: " + Build.MODEL + "\r\n", version = "OS version = "
							+ Build.VERSION.RELEASE + "\r\n", sdkVersion = "Android SDK = " + Build.VERSION.SDK_INT
							+ "\r\n";

					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

					String networkoperator = "Network Operator Name = " + tm.getNetworkOperatorName() + "\r\n";
					String simOperator = "Sim Operator Name = " + tm.getSimOperatorName() + "\r\n";

					String airplaneMode = null;
					String simState = "SIM card state = ";

					// The -1 default marks a missing setting, reported as "false (not defined)";
					// any value other than 1 reads as off.
					int airplaneStatus = Settings.System.getInt(context.getContentResolver(),
							Settings.System.AIRPLANE_MODE_ON, -1);
					if (airplaneStatus == 1) {
						airplaneMode = "Is Air plane Mode on = true " + "\r\n";
					} else if (airplaneStatus == -1) {
						airplaneMode = "Is Air plane Mode on = false (not defined) " + "\r\n";
					} else {
						airplaneMode = "Is Air plane Mode on = false " + "\r\n";
					}

					// States not listed here keep the bare "SIM card state = " prefix with no line
					// break.
					switch (tm.getSimState()) {
					case TelephonyManager.SIM_STATE_ABSENT:
						simState = "SIM card state = " + "TelephonyManager.SIM_STATE_ABSENT " + "\r\n";
						break;
					case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
						simState = "SIM card state = " + "TelephonyManager.SIM_STATE_NETWORK_LOCKED " + "\r\n";
						break;
					case TelephonyManager.SIM_STATE_PIN_REQUIRED:
						simState = "SIM card state = " + "TelephonyManager.SIM_STATE_PIN_REQUIRED " + "\r\n";
						break;
					case TelephonyManager.SIM_STATE_PUK_REQUIRED:
						simState = "SIM card state = " + "TelephonyManager.SIM_STATE_PUK_REQUIRED " + "\r\n";
						break;
					case TelephonyManager.SIM_STATE_READY:
						simState = "SIM card state = " + "TelephonyManager.SIM_STATE_READY " + "\r\n";
						break;
					case TelephonyManager.SIM_STATE_UNKNOWN:
						simState = "SIM card state = " + "TelephonyManager.SIM_STATE_UNKNOWN " + "\r\n";
						break;
					}

					contents.add(model);
					contents.add(version);
					contents.add(sdkVersion);
					contents.add(networkoperator);
					contents.add(simOperator);
					contents.add("Package Name = " + context.getPackageName() + "\r\n");
					contents.add("Version = " + getVersion() + "\r\n");
					contents.add("Network Connected = " + isNetworkConnected() + "\r\n");

					// The airplane and SIM lines go last and only when requested; the eight
					// earlier entries are written either way.
					if (isIncludeSim) {
						contents.add(airplaneMode);
						contents.add(simState);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Zero numbers and null strings are skipped, so those fields keep their earlier values, while
	 * the two flags are copied whenever options exist. Without options nothing changes.
	 */
	public void applyOptions() {
		SupportOptions options = getOptions();
		if (options != null) {
			if (0 != options.getBufferSize()) {
				setBufferSize(options.getBufferSize());
			}
			if (0 != options.getMaxRetries()) {
				setMaxRetries(options.getMaxRetries());
			}
			if (null != options.getLogDirectory()) {
				setLogDirectory(options.getLogDirectory());
			}
			if (null != options.getArchiveName()) {
				setArchiveName(options.getArchiveName());
			}
			setDumpMemory(options.isDumpMemory());
			setUploadOnWifi(options.isUploadOnWifi());
		}
	}

	public Context getContext() {
		return context;
	}

	public SupportOptions getOptions() {
		return options;
	}

	public int getMaxRetries() {
		return maxRetries;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public String getLogDirectory() {
		return logDirectory;
	}

	public String getArchiveName() {
		return archiveName;
	}

	public Handler getHandler() {
		return handler;
	}

	public boolean isDumpMemory() {
		return dumpMemory;
	}

}
