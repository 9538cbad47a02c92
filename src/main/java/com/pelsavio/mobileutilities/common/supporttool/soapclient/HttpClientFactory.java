package com.pelsavio.mobileutilities.common.supporttool.soapclient;

import com.pelsavio.mobileutilities.common.http.ClientProviderHolder;

import org.apache.http.client.HttpClient;

/**
 * Hands the SOAP client the app's shared HTTP client.
 */
public class HttpClientFactory {
    /**
     * Each call asks the holder for its current provider, so a replaced provider is picked up.
     */
    public static HttpClient createHttpClient() {
        return ClientProviderHolder.getInstance().getProvider().getClient();
    }
}
