package com.pelsavio.mobileutilities.common.http;

public class ClientConfig {
	/**
	 * If enabled, certificate names starting with '*.' get an extra host name verify;
	 * if disabled, the default host name verification is used.
	 * Default is enable.
	 */
	boolean strictHostCheck = true;
	
	int maxRetries = 0;
	
	/**
	 * Default retries.
	 */
	int defaultRetries = 5;

}
