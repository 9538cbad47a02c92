package com.pelsavio.neutron.scheduler;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

/**
 * This implementation of {@link ConnPerRoute} allows a single host to use no more than the maximum number of allowed connections per host.
 *
 */
final class MaxConnectionsPerRoute implements ConnPerRoute {
    /**
     * Kept for the owning manager; the limit below does not use it.
     */
    final HttpClientManager owner;

    /**
     * @param httpClientManager - the outer HttpClientManager object which wraps this class.
     */
    MaxConnectionsPerRoute(final HttpClientManager httpClientManager) {
        owner = httpClientManager;
    }

	@Override
	public int getMaxForRoute(HttpRoute route) {
		// Fixed per-route cap, independent of the host; the pool total of 100 still bounds the
		// sum.
		return 10; // Allow up to 10 connections for each route.
	}
}
