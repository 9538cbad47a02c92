package com.pelsavio.mobileutilities.common.http;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.protocol.HttpContext;

/**
 * Keeps a connection as long as the server's Keep-Alive header allows; without the header, for
 * thirty seconds, so idle pooled connections do not linger.
 */
class KeepAliveStrategy implements ConnectionKeepAliveStrategy {
	private static final long DEFAULT_KEEP_ALIVE_MS = 30 * 1000;

	public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
		// The default strategy returns -1 when the response has no Keep-Alive timeout. Any result
		// of zero or less falls back to 30 s.
		long duration = DefaultConnectionKeepAliveStrategy.INSTANCE.getKeepAliveDuration(response, context);
		return duration > 0 ? duration : DEFAULT_KEEP_ALIVE_MS;
	}
}
