/*
 * Fetches metadata for one stored node with a POST whose query string carries the path, the auth
 * value and a fixed list of columns, then turns the JSON reply into a result with HttpStatusCode,
 * ReturnCode and Result fields. getUrl builds the address from the pair's first and second values.
 * doRequest reads the status and body, sets Type and a partial-upload message on success, and maps
 * known service error codes to numeric return codes. Unknown error codes and any HTTP status other
 * than 200 end in NeutronFailException.
 */
package com.pelsavio.neutron.rest;

import com.pelsavio.neutron.NetworkConfig;
import com.pelsavio.neutron.exception.NeutronFailException;
import com.pelsavio.neutron.exception.NeutronSilentException;
import com.pelsavio.neutron.model.ValuePair;
import com.pelsavio.neutron.scheduler.HttpTransfer;
import com.pelsavio.neutron.util.Logger;
import com.pelsavio.neutron.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FileInfoRequest extends RestRequest {

    /**
     * The first value is the node path and the second is the auth value placed after _auth.
     */
    private final ValuePair params;

    public FileInfoRequest(NetworkConfig config, int taskID, ValuePair params) {
        super("RESTAPIv2 getFileInfo", config, taskID);
        this.params = params;
    }

    @Override
    protected int getReturnCode() {
        return 26016;
    }

    @Override
    protected String getUrl() {
        // Only the path goes through encodeUrlPath; the auth value is appended unchanged.
        return StringUtils.encodeUrlPath(params.getFirst()) + "?_auth=" + params.getSecond()
                + "&action=Info&columns=fClass,modified,displaySize,size,container,isPartial";
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected HashMap getHeaders() {
        // No extra headers and no request body are sent, because every argument travels in the
        // query string.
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
    protected void doRequest() throws NeutronSilentException, NeutronFailException,
            IOException, JSONException {

        int status = HttpTransfer.getResponseCode(connection);
        Logger.info(name, "" + status);

        if (status == 200) {

            result = new JSONObject(HttpTransfer.getResponseString(this));
            // The status is added to the parsed reply, so every success or error result carries
            // it.
            result.put("HttpStatusCode", status);

            if (result.getString("Status").equals("OK")) {

                result.put("ReturnCode", 0);

                // getInt throws JSONException if container is absent, so an OK reply must include
                // it. Any nonzero value marks a Folder. With zero, Type is set to unknown only
                // when fClass is missing; otherwise Type is left unset.
                int container = result.getInt("container");
                String fclass = result.optString("fClass", null);

                if (container == 0) {
                    if (fclass == null)
                        result.put("Type", "unknown");
                }
                else
                    result.put("Type", "Folder");

                // Only the presence of isPartial decides the message; its value is never checked.
                String partial = result.optString("isPartial", null);
                if (partial != null)
                    result.put("Result", "The file is partial(upload incomplete)");
                else
                    result.put("Result", "Success.");

            } else {

                String code = result.getString("Code");

                if (code.equals("NOT_FOUND")) {
                    result.put("ReturnCode", 20020);
                    result.put("Result", "This node is not exist.");
                } else if (code.equals("PERMISSION_DENIED")) {
                    result.put("ReturnCode", 20023);
                    result.put("Result", "Permission denied. Maybe authtoken is expired.");
                    // Only the permission case also sets the inherited failed flag.
                    failed = true;
                } else if (code.equals("ACCOUNT_SUSPENDED")) {
                    result.put("ReturnCode", 20046);
                    result.put("Result", "This account is suspended.");
                } else if (code.equals("INVALID_ID")) {
                    result.put("ReturnCode", 20049);
                    result.put("Result", "Your input information is invalid action.");
                } else {
                    throw new NeutronFailException();
                }
            }
        } else {
            // A fresh object holds just the status, so the result still reports it while the
            // failure exception propagates.
            result = new JSONObject();
            result.put("HttpStatusCode", status);
            throw new NeutronFailException();
        }
    }
}
