/*
 * Proxy target read by applyProxy; a negative port selects the scheme's default.
 */
package com.pelsavio.mobileutilities.common.http;

public class ProxyConfig {
	public String host;
	public int port;
}
