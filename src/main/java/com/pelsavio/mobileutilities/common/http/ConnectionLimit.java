/*
 * Per-route connection cap for the pool: every route gets 200, half of the 400 total set by
 * DefaultClientProvider.
 */
package com.pelsavio.mobileutilities.common.http;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

class ConnectionLimit implements ConnPerRoute{
	final DefaultClientProvider owner;

	ConnectionLimit(DefaultClientProvider owner){
		this.owner = owner;
	}
	
	@Override
	public int getMaxForRoute(HttpRoute arg0) {		
		return 200;
	}
}
