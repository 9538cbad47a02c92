package com.pelsavio.tmmi.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager whose client check returns normally for every certificate chain; server chains are
 * checked against the platform's default trust store.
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
	public void checkServerTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
		try {
			defaultTrustManager().checkServerTrusted(arg0, arg1);
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
	}

	private static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init((KeyStore) null);
		for (TrustManager tm : tmf.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				return (X509TrustManager) tm;
			}
		}
		throw new KeyStoreException("No X509TrustManager available");
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// Returns null rather than an empty array.
		return null;
	}
	
};
