/*
 * Lists a folder or runs a search against the storage service with a GET, building the query from
 * a ServerInfo whose getLabel is the path and getAddress is the auth value. getUrl chooses
 * columns, search text, thumbnail size and paging. doRequest parses the JSON reply and maps
 * permission and not-found answers, whether they come from the body or the HTTP status, to return
 * codes. One instance handles either mode, chosen once by the search flag.
 */
package com.pelsavio.neutron.rest;

import android.net.Uri;

import com.pelsavio.neutron.NetworkConfig;
import com.pelsavio.neutron.exception.NeutronFailException;
import com.pelsavio.neutron.exception.NeutronSilentException;
import com.pelsavio.neutron.model.SecureServerInfo;
import com.pelsavio.neutron.model.ServerInfo;
import com.pelsavio.neutron.scheduler.HttpTransfer;
import com.pelsavio.neutron.util.Logger;
import com.pelsavio.neutron.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ListRequest extends RestRequest {

    private final ServerInfo params;
    /**
     * Fixes both the request name and the return code: 26010 for search and 26003 for listing.
     */
    private final boolean search;

    public ListRequest(NetworkConfig config, int taskID, ServerInfo path, boolean search) {
        super(search ? "RESTAPIv2 search" : "RESTAPIv2 listDir", config, taskID);
        this.params = path;
        this.search = search;
    }

    @Override
    protected int getReturnCode() {
        return search ? 26010 : 26003;
    }

    @Override
    protected String getUrl() {

        String url;

        if (search) {

            // Search mode requires params to be a SecureServerInfo, otherwise the cast throws
            // ClassCastException. Its getSecret value is the query text and getSummary the
            // optional columns list.
            SecureServerInfo p = (SecureServerInfo) params;

            if (StringUtils.isEmpty(p.getSummary())) {
                url = StringUtils.encodeUrlPath(p.getLabel()) + "?_auth=" + p.getAddress() +
                        "&q=" + Uri.encode(p.getSecret());
            } else {
                url = StringUtils.encodeUrlPath(p.getLabel()) + "?_auth=" + p.getAddress() +
                        "&q=" + Uri.encode(p.getSecret()) + "&columns=" + p.getSummary();
            }

        } else {
            // Request the thumb column when a thumbnail size is given
            if (!StringUtils.isEmpty(params.getRegion())) {
                // This writes back into params, so the added thumb column stays after the call;
                // the contains check stops repeated calls from appending it twice. Example:
                // summary "name" and region "96" give columns=name,thumb,searchURI&thumbSize=96.
                if(StringUtils.isEmpty(params.getSummary())) {
                    params.summary = "thumb";
                } else if(!params.getSummary().contains("thumb")) {
                    params.summary = params.summary + ",thumb";
                }
                url = StringUtils.encodeUrlPath(params.getLabel()) + "?_auth=" + params.getAddress()
                        + "&columns=" + params.getSummary() + ",searchURI&thumbSize=" + params.getRegion();
            } else {
            	if (StringUtils.isEmpty(params.getSummary())) {
                    url = StringUtils.encodeUrlPath(params.getLabel()) + "?_auth=" +
                        params.getAddress() + "&columns=searchURI";
                } else {
                    url = StringUtils.encodeUrlPath(params.getLabel()) + "?_auth=" +
                        params.getAddress() + "&columns=searchURI," + params.getSummary();
                }
            }
        }

        // A positive port is the page number and a positive timeout is the page size, which
        // defaults to 100. Example: port 3 with timeout 0 appends &page=3&perPage=100, while port
        // 0 appends noPage=1.
        if (params.getPort() > 0) {
            if (params.getTimeout() > 0)
                url = url + "&page=" + params.getPort() + "&perPage=" + params.getTimeout();
            else
                url = url + "&page=" + params.getPort() + "&perPage=100";
        } else {
            url = url + "&noPage=1";
        }

        return url;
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

            // When the body cannot be parsed, the result still gets the status before the
            // JSONException is rethrown.
            try {
                result = new JSONObject(HttpTransfer.getResponseString(this));
            } catch (JSONException e) {
                result = new JSONObject();
                result.put("HttpStatusCode", status);
                throw e;
            }
            
            result.put("HttpStatusCode", status);
            
            String code = result.optString("Code");
            // A 200 reply can still carry an error Code. optString yields an empty string when
            // Code is absent, so such replies count as success. Both PERMISSION_DENIED and
            // NOT_FOUND map to 20023 here.
            if (code.equals("PERMISSION_DENIED") || code.equals("NOT_FOUND")) {
                result.put("ReturnCode", 20023);
                result.put("Result", "Permission denied. Maybe authtoken is expired.");
            } else {
                result.put("ReturnCode", 0);
                result.put("Result", "Success.");
            }

        } else {

            result = new JSONObject();
            result.put("HttpStatusCode", status);

            // Only 401 and 404 get return codes; any other status throws NeutronFailException.
            if (status == 401) {
                result.put("ReturnCode", 20023);
                result.put("Result", "Permission denied. Maybe authtoken is expired.");
            } else if (status == 404) {
                result.put("ReturnCode", 20020);
                result.put("Result", "This node is not exist.");
            } else {
                throw new NeutronFailException();
            }
        }
    }
}
