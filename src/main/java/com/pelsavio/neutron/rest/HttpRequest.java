/*
 * Sends a generic HTTP call described by a Record: getName gives the URL, getId the method,
 * getHeaders the headers and getUrl the optional request body. doRequest sends a POST or reads a
 * GET response, then records the status and the raw body. When the request was built with an
 * explicit name, it also unwraps a "<name>Response" object to get the service return code.
 */
package com.pelsavio.neutron.rest;

import com.pelsavio.neutron.NetworkConfig;
import com.pelsavio.neutron.exception.NeutronFailException;
import com.pelsavio.neutron.exception.NeutronSilentException;
import com.pelsavio.neutron.model.Record;
import com.pelsavio.neutron.scheduler.HttpTransfer;
import com.pelsavio.neutron.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest extends RestRequest {

    private final Record params;
    /**
     * True only when the caller supplied its own name; it makes doRequest parse the wrapped reply.
     */
    private final boolean named;

    public HttpRequest(NetworkConfig config, int taskID, Record params) {
        super("httpRequest", config, taskID);
        this.params = params;
        this.named = false;
    }

    public HttpRequest(String name, NetworkConfig config, int taskID, Record params) {
        super(name, config, taskID);
        this.params = params;
        this.named = true;
    }

    @Override
    protected int getReturnCode() {
        return 1;
    }

    @Override
    protected String getUrl() {
        return params.getName();
    }

    @Override
    protected String getMethod() {
        return params.getId();
    }

    @Override
    protected HashMap getHeaders() {
        return params.getHeaders();
    }

    @Override
    public InputStream openInputStream() {
        // The body bytes come from the record's getUrl value; when that is null, no body is
        // offered.
        return params.getUrl() != null ?
                new ByteArrayInputStream(params.getUrl().getBytes()) : null;
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void doRequest() throws NeutronSilentException, NeutronFailException,
            IOException, JSONException {

        int status;

        // Method names are compared exactly, so only POST and GET are sent. Any other value leaves
        // status at 0, which then fails the 200 check below.
        if (params.getId().equals("POST")) {
            status = HttpTransfer.postStream(this);
        } else if (params.getId().equals("GET")) {
            status = HttpTransfer.getResponseCode(connection);
        } else {
            status = 0;
        }

        Logger.info(name, "" + status);

        result = new JSONObject();
        result.put("HttpStatusCode", status);

        if (status != 200)
            throw new NeutronFailException();

        String s = HttpTransfer.getResponseString(this);

        result.put("RawResponse", s);

        if (named) {
            // A named request answers with a "<name>Response" object
            JSONObject o = new JSONObject(s).getJSONObject(name +
                                    "Response");

            int code = o.getInt("ReturnCode");

            result.put("ReturnCode", code);
            // The Response text is read only for a nonzero code. Example: ReturnCode 0 gives
            // Success., while ReturnCode 5 gives the service's Response string.
            result.put("Result", code == 0 ? "Success." : o.getString("Response"));
        } else {
            result.put("ReturnCode", 0);
            result.put("Result", "Success.");
        }
    }
}
