/*
 * X509TrustManager held with a SoapClient, whose server check defers to the platform's default
 * trust manager, looked up again on every call.
 */
package com.pelsavio.mobileutilities.common.supporttool.soapclient;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
    final SoapClient soapClient;

    TrustAllManager(final SoapClient soapclient) {
        soapClient = soapclient;
    }

    public void checkClientTrusted(X509Certificate[] x509certificate, String s) {
        /* empty block */
    }

    public void checkServerTrusted(X509Certificate[] x509certificate, String s) throws CertificateException {
        // Validate the server chain against the platform's default trust store
        defaultTrustManager().checkServerTrusted(x509certificate, s);
    }

    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    /**
     * Initialising the factory with a null KeyStore loads the platform's default trust anchors,
     * and the first X509TrustManager found is returned. A lookup failure is wrapped in
     * CertificateException, and so is the case where no manager is X509, so checkServerTrusted
     * rejects the chain in both cases.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager available");
    }
}
