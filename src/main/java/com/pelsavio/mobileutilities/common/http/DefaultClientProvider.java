/*
 * Creates and holds the package's shared HttpClient, built lazily on the first getClient call with
 * HTTP and HTTPS schemes, fixed timeouts and an optional proxy. The constructor creates a priority
 * request queue, which is handed to QueuedConnManager so the connection reaper can start
 * RequestWorker threads on it. The trustAll flag is read only while the client is being built, so
 * it must be set before the first getClient; ClientProviderHolder does this in its constructor.
 */
package com.pelsavio.mobileutilities.common.http;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class DefaultClientProvider implements ClientProvider {
	public static final String TAG =DefaultClientProvider.class.getSimpleName();
	
    /**
     * Class-wide value that ClientProviderHolder overwrites from ClientConfig each time a holder
     * is built.
     */
    public static int defaultRetries = 5;  

    private ProxyConfig proxy;
    
    private boolean trustAll = false;
    
    private int maxRetries = 0;
    
    /**
     * The blocking queue.
     */
    private BlockingQueue requestQueue;
    
	private HttpClient client = null;

	public DefaultClientProvider() {
    	// Initial capacity 11; PriorityComparator orders entries by RetryableTask priority so the
    	// smallest value is taken first, and every entry must be a RetryableTask.
    	requestQueue = new PriorityBlockingQueue(11, 
    			new PriorityComparator(this));
	}
	
    /**
     * Does nothing until the client exists, which is why getClient calls it last; a null or empty
     * host removes any proxy set earlier.
     */
    private void applyProxy() {
		if (this.client != null) {
			if (this.proxy != null && this.proxy.host != null
					&& !this.proxy.host.equals("")) {
				HttpHost proxyHost;
				// A negative port builds the host without a port, so the scheme's default port
				// applies.
				if (this.proxy.port < 0) {
					proxyHost = new HttpHost(this.proxy.host);
				} else {
					proxyHost = new HttpHost(this.proxy.host, this.proxy.port);
				}
				this.client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
			} else {
				this.client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
			}
		}
	}

	/**
	 * Synchronized so that concurrent first calls build only one client; later calls return that
	 * same client.
	 */
	@Override
	public synchronized HttpClient getClient() {
		// Create global request configuration
		if (this.client == null) {
			HttpParams params = new BasicHttpParams();
			
			// Pool limits: 200 connections per route through ConnectionLimit, 400 in total.
			ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnectionLimit(this));
			ConnManagerParams.setMaxTotalConnections(params, 400);
			HttpProtocolParams.setVersion(params,
					HttpVersion.HTTP_1_1);

			// Create and initialize scheme registry
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", 
					PlainSocketFactory.getSocketFactory(), 80));
			if(trustAll){
				schemeRegistry.register(new Scheme("https", 
						SSLSocketFactory.getSocketFactory(), 443));
			}
			else{
				// If any of these key store steps throws, the exception is only printed and no
				// https scheme is registered.
				try {
					KeyStore localTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
					localTrustStore.load(null, null);

					SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
					sslFactory.setHostnameVerifier(new WildcardHostnameVerifier());
					schemeRegistry.register(new Scheme("https", sslFactory, 443));
				} catch (KeyStoreException e) {
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (CertificateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// The pool shares requestQueue, the same queue the reaper later passes to
			// RequestWorker.
			ClientConnectionManager cm = new QueuedConnManager(requestQueue, params, schemeRegistry);

			//Create client
			HttpParams defaultParams = new BasicHttpParams();
			// Connect and read timeouts are both 30000 ms, that is 30 seconds, with an 8192-byte
			// socket buffer.
			HttpConnectionParams.setConnectionTimeout(defaultParams, 30000);
			HttpConnectionParams.setSoTimeout(defaultParams, 30000);
			HttpConnectionParams.setSocketBufferSize(defaultParams, 8192);
			HttpProtocolParams.setVersion(defaultParams, HttpVersion.HTTP_1_1);			

			this.client = new ConfiguredHttpClient(this, cm, defaultParams);
	
			applyProxy();			
		}
		return this.client;
	}

	@Override
	public void setMaxRetries(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	@Override
	public void setTrustAllHosts(boolean trustAll) {
		// Read only when getClient builds the client.
		this.trustAll = trustAll;		
	}

}
