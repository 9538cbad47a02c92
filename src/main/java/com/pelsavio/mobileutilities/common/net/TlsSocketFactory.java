/*
 * Supplies TLS sockets to HttpClient's connection layer, using an SSLContext whose only trust
 * manager is a PlatformTrustManager. The context is built on first use and then reused by this
 * instance. connectSocket creates or reuses a socket, binds it locally when asked, connects with
 * the connection timeout from the params, applies the socket timeout and then checks the host
 * name. Layering TLS over an existing socket runs the same host name check.
 */
package com.pelsavio.mobileutilities.common.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TlsSocketFactory implements LayeredSocketFactory {
	/**
	 * Null until getSslContext first needs a context.
	 */
	private SSLContext sslContext = null;
	
	private static SSLContext createSslContext() throws IOException {
		try {
			final SSLContext ctx = SSLContext.getInstance("TLS");
			final TrustManager[] tm = new TrustManager[] { new PlatformTrustManager() };
			ctx.init(null, tm, null);
			return ctx;
		} catch (Exception e) {
			// Any failure, such as a GeneralSecurityException from PlatformTrustManager, becomes
			// an IOException that keeps only the message.
			throw new IOException(e.getMessage());
		}
	}
	
	private SSLContext getSslContext() throws IOException {
		if (sslContext == null) {
			sslContext = createSslContext();
		}
		return sslContext;
	}
	
	private static void verifyHostname(SSLSocket sslsock, String host) throws IOException {
		try {
			// On a name mismatch the socket is closed before the error is rethrown, so no open
			// socket leaks to the caller.
			SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslsock);
		} catch (IOException e) {
			try {
				sslsock.close();
			} catch (IOException ignored) {
			}
			throw e;
		}
	}
	
	@Override
	public Socket connectSocket(Socket sock, String host, int port,
			InetAddress localAddress, int localPort, HttpParams params) throws IOException {

		final int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		final int soTimeout = HttpConnectionParams.getSoTimeout(params);

		final InetSocketAddress remoteAddr = new InetSocketAddress(host, port);
		// A supplied socket is cast to SSLSocket, so it has to come from createSocket or a
		// ClassCastException follows.
		SSLSocket sslsock = (SSLSocket) (sock != null ? sock : createSocket());

		if (localAddress != null || localPort > 0) {
			// we need to bind explicitly
			if (localPort < 0)
				localPort = 0; // indicates "any"
			InetSocketAddress isa = new InetSocketAddress(localAddress,
					localPort);
			sslsock.bind(isa);
		}

		sslsock.connect(remoteAddr, connTimeout);
		sslsock.setSoTimeout(soTimeout);
		verifyHostname(sslsock, host);
		return sslsock;
	}

	@Override
	public Socket createSocket() throws IOException {
		return getSslContext().getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket sock, String host, int port,
			boolean secure) throws IOException {
		SSLSocket sslsock = (SSLSocket) getSslContext().getSocketFactory().createSocket(sock, host, port, secure);
		verifyHostname(sslsock, host);
		return sslsock;
	}

	@Override
	public boolean equals(Object o) {
        // Every TlsSocketFactory instance equals every other and shares one hash code, which keeps
        // equals and hashCode consistent.
        return o != null && o.getClass().equals(TlsSocketFactory.class);
    }
     
    @Override
    public int hashCode() {
        return TlsSocketFactory.class.hashCode();
    }
     
    @Override
    public boolean isSecure(Socket s) {
        return true;
    }
}
