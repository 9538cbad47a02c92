/*
 * Holds remote server settings as strings: endpoint, API key, region, HTTP method and protocol,
 * and UploadRequest carries one as its server. Getters return what was last stored, and nothing is
 * validated.
 */
package com.pelsavio.mobileutilities.common.supporttool.model;

public class RemoteInfo {
    private String endpoint;
    private String apiKey;
    private String region;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    private String httpMethod;
    private String protocol;

    public void setHttpMethod(String method) { httpMethod = method; }
    public String getHttpMethod() { return httpMethod; }
    public void setProtocol(String protocol) { this.protocol = protocol; }
    public String getProtocol() { return protocol; }
    /**
     * setTargetUrl and getTargetUrl use the endpoint field, so they overwrite and read the same
     * value as setEndpoint and getEndpoint.
     */
    public void setTargetUrl(String url) { endpoint = url; }
    public String getTargetUrl() { return endpoint; }
}
