/*
 * Apache SSLSocketFactory subclass whose sockets come from its own TLS SSLContext. That context is
 * set up with a TrustAllManager, default key managers and a default random source.
 */
package com.pelsavio.tmmi.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSocketFactory extends SSLSocketFactory {
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TrustAllSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		TrustManager tm = new TrustAllManager(this);

		// The parent constructor has already run with the given truststore, but both createSocket
		// overrides below use this context instead.
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		// Wraps an already connected socket in TLS for the given host and port; autoClose decides
		// whether closing the TLS socket also closes the one underneath.
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}
	
}
