package com.pelsavio.mobileutilities.optimizer.license;

import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.AppConfig;

/**
 * Base address shared by every license request URL, which is built when each task class loads.
 */
public class ServerConfig {
	public static String serverAddress = AppConfig.uniServerAddress;
	
	// fall back to the default server when none is configured
	static {
		// This runs once on class load, so later changes to the configured address are not picked
		// up.
		if (TextUtils.isEmpty(ServerConfig.serverAddress)) {
			Log.e("WseConstants", "sServerAddressUNI is null. Use product url");
			ServerConfig.serverAddress = "https://license-service.example";
		}
	}
}
