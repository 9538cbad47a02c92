/*
 * A DefaultHttpClient that keeps its owning provider and supplies KeepAliveStrategy in place of
 * the library's keep-alive strategy; DefaultClientProvider.getClient builds it over the queued
 * connection pool.
 */
package com.pelsavio.mobileutilities.common.http;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

class ConfiguredHttpClient extends DefaultHttpClient{
	final DefaultClientProvider owner;

	ConfiguredHttpClient(DefaultClientProvider owner, ClientConnectionManager arg0,
			HttpParams arg1) {
		super(arg0, arg1);
		
		this.owner = owner;
	}

	@Override
	protected ConnectionKeepAliveStrategy createConnectionKeepAliveStrategy() {
		return new KeepAliveStrategy();
	}

}
