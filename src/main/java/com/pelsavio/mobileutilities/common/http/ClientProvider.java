package com.pelsavio.mobileutilities.common.http;

import org.apache.http.client.HttpClient;

public interface ClientProvider {
	public HttpClient getClient();
	
	/**
	 * MaxRetries: if MaxRetries not defined in ClientConfig, then default = 0.
	 * 0: no retry, -1: retry forever.
	 */
	public void setMaxRetries(int maxRetries);
	
	public void setTrustAllHosts(boolean trustAll);

}
