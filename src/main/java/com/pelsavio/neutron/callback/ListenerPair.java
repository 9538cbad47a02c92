/*
 * Holds a JSON result callback and a progress listener together in final fields, and is itself a
 * Listener.
 */
package com.pelsavio.neutron.callback;

public class ListenerPair implements Listener {
	public final JsonResultCallback listener;
	public final ProgressListener progressListener;
	
	public ListenerPair(JsonResultCallback listener, ProgressListener progressListener) {
		this.listener = listener;
		this.progressListener = progressListener;
	}
}
