/*
 * Sends one POST that creates, renames, recycles, deletes, restores or empties a node, choosing
 * the query string and the failure code from the endpoint's profile. The server's JSON Status and
 * Code fields are translated into ReturnCode and Result. Unrecognized codes and non-200 statuses
 * are thrown, so RestRequest.execute reports the profile's failure code.
 */
package com.pelsavio.neutron.rest;

import android.net.Uri;

import com.pelsavio.neutron.NetworkConfig;
import com.pelsavio.neutron.exception.NeutronFailException;
import com.pelsavio.neutron.exception.NeutronSilentException;
import com.pelsavio.neutron.model.Endpoint;
import com.pelsavio.neutron.scheduler.HttpTransfer;
import com.pelsavio.neutron.util.Logger;
import com.pelsavio.neutron.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FileOperationRequest extends RestRequest {

	private final Endpoint operation;

	public FileOperationRequest(NetworkConfig paramNetworkConfig, int paramInt, Endpoint paramFileOperation) {

		super("RESTAPIv2 fileOperation", paramNetworkConfig, paramInt);
		this.operation = paramFileOperation;
	}

	protected int getReturnCode() {
		// Per-profile code used by execute for thrown failures; 1 is kept only for a profile that
		// no case matches.
		int i = 1;
		switch (this.operation.getProfile()) {
		case CREATE:
			i = 26006;
			break;
		case RENAME:
			i = 26007;
			break;
		case DELETE:
			i = 26008;
			break;
		case FORCE_DELETE:
			i = 26009;
			break;
		case RESTORE:
			i = 26011;
			break;
		case EMPTY:
			i = 26012;
			break;
		}
		return i;
	}

	protected String getUrl() {
		String localURL = StringUtils.encodeUrlPath(this.operation.getHost()) + "?_auth=" + this.operation.getToken();
		// Example: RENAME with path "a b" appends "&action=Update&name=a%20b", because Uri.encode
		// escapes the space. DELETE updates with updateType=recycle, while FORCE_DELETE sends
		// action=Delete.
		switch (this.operation.getProfile()) {
		case CREATE:
			localURL = localURL + "&action=Create&name=" + Uri.encode(this.operation.getPath());
			break;
		case RENAME:
			localURL = localURL + "&action=Update&name=" + Uri.encode(this.operation.getPath());
			break;
		case DELETE:
			localURL = localURL + "&action=Update&updateType=recycle";
			break;
		case FORCE_DELETE:
			localURL = localURL + "&action=Delete";
			break;
		case RESTORE:
			localURL = localURL + "&action=Update&updateType=restore";
			break;
		case EMPTY:
			localURL = localURL + "&action=Update&updateType=empty";
			break;
		}
		return localURL;
	}

	protected String getMethod() {
		// POST makes createConnection enable output, but no body is written; every parameter
		// travels in the URL.
		return "POST";
	}

	protected HashMap getHeaders() {
		return null;
	}

	public InputStream openInputStream() {
		return null;
	}

	protected void onCancelled() {
	}

	protected void doRequest() throws NeutronSilentException, NeutronFailException, IOException, JSONException {
		int i = HttpTransfer.getResponseCode(this.connection);
		Logger.info(this.name, i + "");
		if (i == 200) {
			// getString throws JSONException when Status or Code is missing, and execute reports
			// that as a json exception with the profile's code.
			this.result = new JSONObject(HttpTransfer.getResponseString(this));
			this.result.put("HttpStatusCode", i);
			String str = this.result.getString("Status");
			if (str.equals("OK")) {
				this.result.put("ReturnCode", 0);
				this.result.put("Result", "Success.");
			} else {
				str = this.result.getString("Code");
				if (str.equals("NOT_FOUND")) {
					this.result.put("ReturnCode", 20020);
					this.result.put("Result", "This node is not exist.");
				} else if ((str.equals("PERMISSION_DENIED")) || (str.equals("binsrc is not a namespace/home"))) {
					this.result.put("ReturnCode", 20023);
					this.result.put("Result", "Permission denied. Maybe authtoken is expired.");
				} else if (str.equals("NAME_TAKEN")) {
					this.result.put("ReturnCode", 20019);
					this.result.put("Result", "This node already exists.");
				} else if (str.equals("ACCOUNT_SUSPENDED")) {
					this.result.put("ReturnCode", 20046);
					this.result.put("Result", "This account is suspended.");
				} else {
					throw new NeutronFailException();
				}
			}
		} else {
			// HttpStatusCode is stored before throwing; execute's setResult reuses this object, so
			// the status stays beside the failure code.
			this.result = new JSONObject();
			this.result.put("HttpStatusCode", i);
			throw new NeutronFailException();
		}
	}
}
