/*
 * Builds the shared client provider: a DefaultClientProvider configured from a ClientConfig, or
 * from a default one when none is given, before any caller can read it. getInstance lazily creates
 * one holder with default settings.
 */
package com.pelsavio.mobileutilities.common.http;

public class ClientProviderHolder {
	private static ClientProviderHolder instance;
	
	private ClientProvider provider;
	private ClientConfig config;
	
	public ClientProviderHolder(){
		this(null);
	}
	
	public ClientProviderHolder(ClientConfig config){
		provider = new DefaultClientProvider();
		if(config == null)
			config = new ClientConfig();
		
		this.config = config;
		
		applyConfig(this.config, this.provider);
	}
	
	public static ClientProviderHolder getInstance(){
		if(instance == null)
			instance = new ClientProviderHolder();
		
		return instance;
	}
	
	private void applyConfig(ClientConfig config, ClientProvider provider){
		// strictHostCheck is inverted here, so the default true leaves trustAll false and HTTPS
		// gets the wildcard host name verifier.
		provider.setTrustAllHosts(!config.strictHostCheck);
		provider.setMaxRetries(config.maxRetries);
		
		// A static field, so building any holder overwrites the value for every provider.
		DefaultClientProvider.defaultRetries = config.defaultRetries;
	}
	
	public ClientProvider getProvider(){
		return provider;
	}
}
