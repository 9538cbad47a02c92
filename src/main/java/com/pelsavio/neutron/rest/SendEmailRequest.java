/*
 * Posts an email body to the service and reports the outcome. The URL is the params' url field
 * plus the auth value as _auth, and openInputStream supplies the body bytes from getBody.
 * doRequest fails on any non-200 status. It then maps the reply's Status and Code to a return code
 * and message, covering authentication, size and rate limits, delivery errors, and missing or
 * malformed MIME header fields.
 */
package com.pelsavio.neutron.rest;

import com.pelsavio.neutron.NetworkConfig;
import com.pelsavio.neutron.exception.NeutronFailException;
import com.pelsavio.neutron.exception.NeutronSilentException;
import com.pelsavio.neutron.model.EmailParams;
import com.pelsavio.neutron.scheduler.HttpTransfer;
import com.pelsavio.neutron.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SendEmailRequest extends RestRequest {

    private final EmailParams params;

    public SendEmailRequest(NetworkConfig config, int taskID, EmailParams params) {
        super("RESTAPIv2 sendEmail", config, taskID);
        this.params = params;
    }

    @Override
    protected int getReturnCode() {
        return 26015;
    }

    @Override
    protected String getUrl() {
        // params.url is used as given with no path encoding, and the auth value is appended
        // unchanged.
        return params.url +
                "?_auth=" + params.getAuth();
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected HashMap getHeaders() {
        // No headers are set here, so this class sends no Content-Type.
        return null;
    }

    @Override
    public InputStream openInputStream() {
        // getBytes uses the platform default charset, so any non-ASCII text in the body is encoded
        // with it.
        return new ByteArrayInputStream(params.getBody().getBytes());
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void doRequest() throws NeutronSilentException, NeutronFailException,
            IOException, JSONException {

        int status = HttpTransfer.postStream(this);
        Logger.info(name, "" + status);

        // Any status other than 200 ends the request with only HttpStatusCode in the result.
        if (status != 200) {
            result = new JSONObject();
            result.put("HttpStatusCode", status);
            throw new NeutronFailException();
        }

        result = new JSONObject(HttpTransfer.getResponseString(this));
        // The parsed reply keeps every field the service returned, with HttpStatusCode, ReturnCode
        // and Result added on top.
        result.put("HttpStatusCode", status);

        // Status must be present, because getString throws JSONException otherwise. Only the exact
        // string OK counts as success.
        if (result.getString("Status").equals("OK")) {
            result.put("ReturnCode", 0);
            result.put("Result", "Success.");

        } else {

            // Each known Code maps to its own return code in the 20030 to 20043 range. Matching is
            // exact and case sensitive, so the MIME field codes must arrive spelled as they appear
            // here.
            String code = result.getString("Code");

            if (code.equals("AUTH_REQUIRED")) {
                result.put("ReturnCode", 20030);
                result.put("Result", "A valid login user is required.");
            } else if (code.equals("PERMISSION_DENIED")) {
                result.put("ReturnCode", 20031);
                result.put("Result", "You are not allowed to use this API.");
            } else if (code.equals("EMAIL_TOO_LARGE")) {
                result.put("ReturnCode", 20032);
                result.put("Result", "The email is large than 1MB.");
            } else if (code.equals("NO_EMAIL_BODY")) {
                result.put("ReturnCode", 20033);
                result.put("Result", "An emtpy body was posted.");
            } else if (code.equals("USER_SENDING_TOO_MUCH_MAIL")) {
                result.put("ReturnCode", 20034);
                result.put("Result", "User sends over 250 mails during the past 24 hours.");
            } else if (code.equals("MESSAGE_NOT_SENT")) {
                result.put("ReturnCode", 20035);
                result.put("Result",
                        "OSDP encounters unknown error when contacting the relay server.");
            } else if (code.equals("MISSING_FIELD_TO")) {
                result.put("ReturnCode", 20037);
                result.put("Result", "missing field 'To' in the MIME header.");
            } else if (code.equals("MISSING_FIELD_FROM")) {
                result.put("ReturnCode", 20038);
                result.put("Result", "missing field 'From' in the MIME header.");
            } else if (code.equals("MISSING_FIELD_SUBJECT")) {
                result.put("ReturnCode", 20039);
                result.put("Result", "missing field 'Subject' in the MIME header.");
            } else if (code.equals("MISSING_FIELD_MIME-VERSION")) {
                result.put("ReturnCode", 20040);
                result.put("Result", "missing field 'MIME-Version' in the MIME header.");
            } else if (code.equals("MISSING_FIELD_CONTENT-TYPE")) {
                result.put("ReturnCode", 20041);
                result.put("Result", "missing field 'Content-Type' in the MIME header.");
            } else if (code.equals("MISSING_FIELD_CONTENT-TRANSFER-ENCODING")) {
                result.put("ReturnCode", 20042);
                result.put("Result",
                        "missing field 'Content-Transfer-Encoding' in the MIME header.");
            } else if (code.equals("INVALID_ADDRESS_TO")) {
                result.put("ReturnCode", 20043);
                result.put("Result", "field 'To' in the MIME header has wrong format.");
            } else {
                // An unlisted Code becomes a hard failure instead of a return code.
                throw new NeutronFailException();
            }
        }
    }
}
