/*
 * Creates or removes a shareable link for a stored node with a POST whose arguments all travel in
 * the query string. The create flag, fixed at construction, selects the request name, the return
 * code and the action. Only creation adds the optional password, expiry, entity and message.
 * doRequest fails on any non-200 status and maps the reply's error Code to return codes.
 */
package com.pelsavio.neutron.rest;

import android.net.Uri;

import com.pelsavio.neutron.NetworkConfig;
import com.pelsavio.neutron.exception.NeutronFailException;
import com.pelsavio.neutron.exception.NeutronSilentException;
import com.pelsavio.neutron.model.ShareLinkParams;
import com.pelsavio.neutron.scheduler.HttpTransfer;
import com.pelsavio.neutron.util.Logger;
import com.pelsavio.neutron.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareLinkRequest extends RestRequest {

    private final ShareLinkParams params;
    /**
     * True selects CreateLink with return code 26004; false selects DeleteLink with 26005.
     */
    private final boolean create;

    public ShareLinkRequest(NetworkConfig config, int taskID, ShareLinkParams params, boolean create) {
        super(create ? "RESTAPIv2 createShareLink" : "RESTAPIv2 removeShareLink", config, taskID);
        this.params = params;
        this.create = create;
    }

    @Override
    protected int getReturnCode() {
        return create ? 26004 : 26005;
    }

    @Override
    protected String getUrl() {

        // getUser is the node path and goes through encodeUrlPath, while getAlias is the auth
        // value and is appended unchanged.
        String url = StringUtils.encodeUrlPath(params.getUser()) + "?_auth=" + params.getAlias();

        if (create) {
            url = url + "&action=CreateLink";
            // Each option is added only when set. Password, entity and message are URI-encoded.
            if (!StringUtils.isEmpty(params.getEmail()))
                url = url + "&password=" + Uri.encode(params.getEmail());
            // A timestamp of zero or less adds no expiry argument; otherwise the value is appended
            // as a plain number.
            if (params.getTimestamp() > 0)
                url = url + "&expires=" + params.getTimestamp();
            if (!StringUtils.isEmpty(params.getToken()))
                url = url + "&entity=" + Uri.encode(params.getToken());
            if (!StringUtils.isEmpty(params.getSecret()))
                url = url + "&message=" + Uri.encode(params.getSecret());
        } else {
            url = url + "&action=DeleteLink";
        }

        return url;
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected HashMap getHeaders() {
        // No headers and no body are sent, because everything travels in the query string.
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

        // The status is read from the connection rather than through postStream, which matches the
        // empty body.
        int status = HttpTransfer.getResponseCode(connection);
        Logger.info(name, "" + status);

        // The failing result still carries the status.
        if (status != 200) {
            result = new JSONObject();
            result.put("HttpStatusCode", status);
            throw new NeutronFailException();
        }

        result = new JSONObject(HttpTransfer.getResponseString(this));
        result.put("HttpStatusCode", status);

        if (result.getString("Status").equals("OK")) {
            result.put("ReturnCode", 0);
            result.put("Result", "Success.");

        } else {

            String code = result.getString("Code");

            // NOT_FOUND and PATH_NOT_FOUND share return code 20020, and matching is exact.
            if (code.equals("NOT_FOUND") || code.equals("PATH_NOT_FOUND")) {
                result.put("ReturnCode", 20020);
                result.put("Result", "This node is not exist.");
            } else if (code.equals("VERIFICATION_REQUIRED")) {
                result.put("ReturnCode", 20022);
                result.put("Result", "Create sharable link need to be email varification first.");
            } else if (code.equals("PERMISSION_DENIED")) {
                result.put("ReturnCode", 20023);
                result.put("Result", "Permission denied. Maybe authtoken is expired.");
            } else if (code.equals("ENTITY_NOT_FOUND")) {
                    // ENTITY_NOT_FOUND maps to 20047, whose message says the node is not shared.
                    result.put("ReturnCode", 20047);
                    result.put("Result", "The node is not shared.");
            } else if (code.equals("INVALID_ID")) {
                result.put("ReturnCode", 20049);
                result.put("Result", "Your input information is invalid action.");
            } else {
                // Any other Code throws instead of producing a return code.
                throw new NeutronFailException();
            }
        }
    }
}
