package com.pelsavio.tmmi.util;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager whose check methods return normally for every certificate chain, so no certificate
 * is ever rejected.
 */
class TrustAllManager implements X509TrustManager
{
	final TrustAllSocketFactory owner;
	TrustAllManager(TrustAllSocketFactory own)
	{
		owner = own;
	}
	
	@Override
	public void checkClientTrusted(X509Certificate[] arg0, String arg1) {
		
	}

	@Override
	public void checkServerTrusted(X509Certificate[] arg0, String arg1) {
		
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// Returns null rather than an empty array.
		return null;
	}
	
};
