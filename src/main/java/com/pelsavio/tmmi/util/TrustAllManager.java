/*
 * X509 trust manager passed to an SSLContext. Each server check builds a new delegate from the
 * platform's default trust manager factory.
 */
package com.pelsavio.tmmi.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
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
		defaultTrustManager().checkServerTrusted(arg0, arg1);
	}

	private static X509TrustManager defaultTrustManager() throws CertificateException {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Passing a null KeyStore makes the factory load the platform's default trusted
			// certificates.
			tmf.init((KeyStore) null);
			// Uses the first X509 manager found. If the factory cannot be built, or no X509
			// manager exists, a CertificateException is thrown, so the handshake fails.
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("No X509TrustManager available");
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}
	
};
