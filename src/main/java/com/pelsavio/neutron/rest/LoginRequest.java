/*
 * Opens a user session by posting a URL-encoded form to the URL given at construction. The form
 * carries the login name, password, realm, service and a fixed list of account columns. doRequest
 * sends the form, treats any non-200 status as a failure, and maps the reply's Status and Code
 * fields to return codes and messages.
 */
package com.pelsavio.neutron.rest;

import com.pelsavio.neutron.NetworkConfig;
import com.pelsavio.neutron.exception.NeutronFailException;
import com.pelsavio.neutron.exception.NeutronSilentException;
import com.pelsavio.neutron.model.LoginParams;
import com.pelsavio.neutron.scheduler.HttpTransfer;
import com.pelsavio.neutron.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends RestRequest {

    /**
     * The full address is supplied by the caller, and no path encoding or auth query is added to
     * it.
     */
    private final String url;
    private final LoginParams params;

    public LoginRequest(NetworkConfig config, int taskID, LoginParams params, String url) {
        super("RESTAPIv2 usersession", config, taskID);
        this.url = url;
        this.params = params;
    }

    @Override
    protected int getReturnCode() {
        return 26002;
    }

    @Override
    protected String getUrl() {
        return url;
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected HashMap getHeaders() {
        HashMap map = new HashMap();
        // Matches the encoding that openInputStream applies to every field.
        map.put("Content-Type", "application/x-www-form-urlencoded");
        return map;
    }

    @Override
    public InputStream openInputStream() {
        // Values are URL encoded, so an '&' or '=' in a password stays inside its field.
        // The columns ask the service which account fields to return.
        String body = "loginName=" + encode(params.getLoginName()) + "&password=" + encode(params.getPassword()) +
                "&realm=" + encode(params.getRealm()) + "&service=" + encode(params.getService()) +
                "&columns=filesroot,filesview,services,name,spaceUsage,spaceQuota,urls,userHash";
        // URLEncoder output is ASCII only, so the default-charset getBytes cannot change the
        // bytes.
        return new ByteArrayInputStream(body.getBytes());
    }

    private static String encode(String value) {
        try {
            // String.valueOf turns a null field into the text null rather than throwing. UTF-8 is
            // always supported by the platform, so the checked exception is only rewrapped as an
            // unchecked one.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void doRequest() throws NeutronSilentException, NeutronFailException,
            IOException, JSONException {

        // The status comes from postStream, unlike the requests without a body, which read the
        // code from the connection.
        int status = HttpTransfer.postStream(this);
        Logger.info(name, "" + status);

        // The result is created with just the status before throwing, so the failure still reports
        // it.
        if (status != 200) {
            result = new JSONObject();
            result.put("HttpStatusCode", status);
            throw new NeutronFailException();
        }

        result = new JSONObject(HttpTransfer.getResponseString(this));
        result.put("HttpStatusCode", status);

        // getString throws JSONException when Status is missing, and on a non-OK reply Code must
        // be present too.
        if (result.getString("Status").equals("OK")) {
            result.put("ReturnCode", 0);
            result.put("Result", "Success.");

        } else {

            String code = result.getString("Code");

            if (code.equals("LOGIN_INVALID")) {
                result.put("ReturnCode", 20008);
                result.put("Result", "This password is wrong.");
            } else if (code.equals("ACCOUNT_NOT_YET_ACTIVATED")) {
                result.put("ReturnCode", 20024);
                result.put("Result", "This account is not yet activated.");
            } else if (code.equals("LOGIN_BLOCKED")) {
                result.put("ReturnCode", 20010);
                result.put("Result", "The service is unknown.");
            } else if (code.equals("NO_ACCOUNT")) {
                result.put("ReturnCode", 20007);
                result.put("Result", "This account does not exist.");
            } else if (code.equals("REALM_FORMAT_ERROR")) {
                result.put("ReturnCode", 20045);
                result.put("Result", "Old realm string was given.");
            } else {
                // Codes not listed above are treated as a failed request rather than given a
                // return code.
                throw new NeutronFailException();
            }
        }
    }
}
