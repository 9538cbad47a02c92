package com.pelsavio.neutron.scheduler;

import com.pelsavio.neutron.CloudSession;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HttpClientManager internally holds a HttpClient and simplifies HTTP transactions
 * by providing some wrapper methods like execute(). Note that any class wishing
 * to use HttpClient should use the instance of HttpClientManager to leverage
 * persistent connections between all of the package classes.
 *
 */
public class HttpClientManager {
	
	/**
	 * Default connection and socket timeout in milliseconds.
	 */
	private static final int timeoutMillis = CloudSession
			.getInstance().getConfig().timeout;

	/**
	 * Singleton HttpClientManager object.
	 */
	private static HttpClientManager instance;

	/**
	 * Shared client; every request goes through the same connection pool so persistent connections
	 * are reused.
	 */
	private DefaultHttpClient httpClient;

	private ThreadSafeClientConnManager connectionManager;

	private IdleConnectionReaper idleConnectionReaper;

	/**
	 * Gets a singleton instance of HttpClientManager.
	 *
	 * @return HttpClientManager singleton instance.
	 */
	public synchronized static HttpClientManager getInstance() {
		// Lazy creation under the class lock, so concurrent first callers get one instance and one
		// reaper thread.
		if (instance == null) {
			instance = new HttpClientManager();
		}
		return instance;
	}

	/**
	 * Releases HttpClientManager's instance.
	 */
	public static void release() {
		// Not synchronized, so a getInstance racing with release can see the old instance just
		// after shutdown.
		if (instance != null) {
			instance.shutdown();
			instance = null;
		}
	}

	private HttpClientManager() {
		initialize();
	}

	/**
	 * Create a threadsafe HTTP connection manager and HttpClient, and initialize
	 * HttpClientManager's instance variables.
	 */
	private void initialize() {
		// Pool limits: 10 connections per route, 100 in total, so at most ten hosts can be
		// saturated at once.
		final HttpParams cm_params = new BasicHttpParams();
		ConnManagerParams.setMaxConnectionsPerRoute(cm_params, new MaxConnectionsPerRoute(
				HttpClientManager.this));
		ConnManagerParams.setMaxTotalConnections(cm_params, 100);

		final SchemeRegistry registry = new SchemeRegistry();
		// Only plain http on 80 and https on 443 are registered; any other scheme has no socket
		// factory and fails.
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),
				80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(),
				443));
		connectionManager = new ThreadSafeClientConnManager(cm_params, registry);

		final HttpParams client_params = new BasicHttpParams();
		// The same configured timeout applies to connecting and to each socket read; 0 would mean
		// wait forever.
		HttpConnectionParams.setConnectionTimeout(client_params, timeoutMillis);
		HttpConnectionParams.setSoTimeout(client_params, timeoutMillis);
		HttpConnectionParams.setSocketBufferSize(client_params, 8192);

		httpClient = new DefaultHttpClient(connectionManager, client_params);
		// The reaper must start after the connection manager exists, since it holds a reference to
		// it from construction.
		idleConnectionReaper = new IdleConnectionReaper(connectionManager);
		idleConnectionReaper.start();
	}

	/**
	 * A simple wrapper around HttpClient.execute().
	 *
	 * @param request
	 *            - A request object that contains the HTTP method and
	 *            destination.
	 * @param timeoutParam
	 *            - The timeout value in milliseconds; values of zero or less
	 *            keep the default timeout.
	 *
	 * @return an HttpResponse representing the response to the request.
	 *
	 * @throws IOException
	 */
	public HttpResponse execute(final HttpUriRequest request,
			final int timeoutParam) throws IOException {
		// Timeouts set on the request's own params override the client defaults for this call
		// only.
		final HttpParams params = request.getParams();
		if (timeoutParam > 0) {
			HttpConnectionParams.setSoTimeout(params, timeoutParam);
			HttpConnectionParams.setConnectionTimeout(params, timeoutParam);
		}

		return httpClient.execute(request);
	}

	public void shutdown() {
		// Stops the reaper first so it does not touch the pool after the manager shuts down.
		if (connectionManager != null) {
			idleConnectionReaper.shutdown();
			connectionManager.shutdown();
		}
	}
}
