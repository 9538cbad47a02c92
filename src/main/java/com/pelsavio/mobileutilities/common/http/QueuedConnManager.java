/*
 * A thread-safe connection pool that carries the shared request queue, so that each connection
 * request can make sure the IdleConnectionReaper is running on that queue. Only requestConnection
 * is overridden: it logs the pool size, starts the reaper if needed, and then hands over to the
 * library pool.
 */
package com.pelsavio.mobileutilities.common.http;

import com.pelsavio.mobileutilities.common.net.Logger;

import java.util.concurrent.BlockingQueue;

import org.apache.http.conn.ClientConnectionRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

class QueuedConnManager extends ThreadSafeClientConnManager{
	@SuppressWarnings("rawtypes")
	private BlockingQueue queue;
	
	@SuppressWarnings("rawtypes")
	public QueuedConnManager(BlockingQueue queue, HttpParams params,
			SchemeRegistry schreg){
		super(params, schreg);
		
		this.queue = queue;		
	}
	
    /**
     * The reaper gets a 60-second idle timeout and 90 seconds between sweeps; while a reaper is
     * alive, ensureStarted ignores these arguments.
     */
    public ClientConnectionRequest requestConnection(final HttpRoute route, final Object state) {
    		Logger.debug(DefaultClientProvider.class.getSimpleName(), 
            		"ClientConnectionRequest Http connections: " + this.getConnectionsInPool());
        // Start the connection reaper if necessary
        IdleConnectionReaper.ensureStarted(queue, this, 60, 90);  //idle timeout 60 seconds

        return super.requestConnection(route, state);
    }
}
