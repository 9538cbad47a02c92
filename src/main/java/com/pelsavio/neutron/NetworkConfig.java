/*
 * Mutable request settings whose defaults are secure off, no proxy, a 30000 ms timeout used for
 * both connect and read, no language header and no authenticator.
 */
package com.pelsavio.neutron;

import java.net.Proxy;

public class NetworkConfig {

    public boolean secure;
    public boolean useProxy;
    public Proxy proxy;
    public int timeout;
    public String language;
    public ProxyAuthenticator authenticator;

    public NetworkConfig() {
        this.secure = false;
        this.useProxy = false;
        this.proxy = null;
        this.timeout = 30000;
        this.language = null;
        this.authenticator = null;
    }
}
