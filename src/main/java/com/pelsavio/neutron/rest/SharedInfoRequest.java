/*
 * Fetches the shared-items listing with a GET to the params' url plus the auth value, and returns
 * the parsed JSON together with the raw body. A 200 status is always treated as success, and 401
 * maps to the expired-permission code 20023. Any other status throws NeutronFailException.
 */
package com.pelsavio.neutron.rest;

import com.pelsavio.neutron.NetworkConfig;
import com.pelsavio.neutron.exception.NeutronFailException;
import com.pelsavio.neutron.exception.NeutronSilentException;
import com.pelsavio.neutron.model.SharedInfoParams;
import com.pelsavio.neutron.scheduler.HttpTransfer;
import com.pelsavio.neutron.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedInfoRequest extends RestRequest {

    private final SharedInfoParams params;

    public SharedInfoRequest(NetworkConfig config, int taskID, SharedInfoParams params) {
        super("RESTAPIv2 getSharedInfo", config, taskID);
        this.params = params;
    }

    @Override
    protected int getReturnCode() {
        // getCategory must not be null. SharedWithMe gives 26013, and every other category gives
        // 26014.
        return params.getCategory().equals("SharedWithMe") ? 26013 : 26014;
    }

    @Override
    protected String getUrl() {
        return  params.url + "?_auth=" + params.getAuth();
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected HashMap getHeaders() {
        return null;
    }

    @Override
    public InputStream openInputStream() {
        return null;
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void doRequest() throws NeutronSilentException, NeutronFailException, IOException, JSONException {

        int status = HttpTransfer.getResponseCode(connection);
        Logger.info(name, "" + status);

        if (status == 200) {

            // The body is also kept as RawResponse, so the result holds the exact text alongside
            // the parsed fields.
            String s = HttpTransfer.getResponseString(this);
            result = new JSONObject(s);
            result.put("HttpStatusCode", status);

            // The reply's Status and Code are never examined here, so any 200 body that parses
            // counts as success.
            result.put("ReturnCode", 0);
            result.put("Result", "Success.");
            result.put("RawResponse", s);

        } else if (status == 401) {

            result = new JSONObject();
            result.put("HttpStatusCode", status);

            result.put("ReturnCode", 20023);
            result.put("Result", "Permission denied. Maybe authtoken is expired.");

        } else {
            // Nothing is assigned to result on this path before the exception is thrown.
            throw new NeutronFailException();
        }
    }
}
