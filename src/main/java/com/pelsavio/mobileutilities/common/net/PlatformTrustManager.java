/*
 * Wraps the first trust manager of the default TrustManagerFactory, initialised with a null
 * KeyStore, and forwards client checks, server checks and issuer lookups to it unchanged.
 * Construction throws GeneralSecurityException when the factory cannot be created or initialised.
 * TlsSocketFactory turns that exception into an IOException.
 */
package com.pelsavio.mobileutilities.common.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Validates certificates against the platform's default trust store.
final class PlatformTrustManager implements X509TrustManager {
	/**
	 * Set once in the constructor; each check and issuer lookup goes to it.
	 */
	private final X509TrustManager platformManager;

	PlatformTrustManager() throws GeneralSecurityException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init((KeyStore) null);
		// the default factory hands out its X509 trust manager first
		platformManager = (X509TrustManager) factory.getTrustManagers()[0];
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		platformManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		platformManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return platformManager.getAcceptedIssuers();
	}
}
