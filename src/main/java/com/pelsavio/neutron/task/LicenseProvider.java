/*
 * Runs the license-check actions. The base class calls prepareParams first: for the three
 * CHECK_PMAC actions it turns record.name into a full service URL and wraps the JSON body in
 * record.url. createRequest puts a Task on the priority queue. createTask builds an HttpRequest
 * for the action and runs it on the calling thread. It then passes the JSON result to the
 * listener.
 */
package com.pelsavio.neutron.task;

import com.pelsavio.neutron.CloudSession;
import com.pelsavio.neutron.callback.JsonListener;
import com.pelsavio.neutron.callback.Listener;
import com.pelsavio.neutron.model.Record;
import com.pelsavio.neutron.model.Validatable;
import com.pelsavio.neutron.rest.HttpRequest;
import com.pelsavio.neutron.rest.RestRequest;
import com.pelsavio.neutron.scheduler.Task;
import com.pelsavio.neutron.scheduler.TaskScheduler;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseProvider extends TaskProvider {

	LicenseProvider(CloudSession session, TaskScheduler taskQueue) {
		super("LicenseProvider", session, taskQueue);
	}

	@Override
	protected Task createRequest(TaskAction actionType, Validatable params, Listener listener) {
		Task task = new Task(TaskType.LICENSE, actionType, params, listener);
		// A null return means the queue refused the task; TaskProvider.submit reports that as code
		// 13.
		return taskQueue.addTask(com.pelsavio.neutron.scheduler.TaskType.PRIORITY, task, false) ? task : null;
	}

	@Override
	public RestRequest createTask(TaskAction actionType, int taskId, Validatable params, Listener listener) {
		// Only the four license actions set wait, so any other action returns null and nothing
		// runs.
		boolean wait = false;
		RestRequest request = null;
		switch(actionType){
		case CHECK_PMAC:
			wait = true;
			request = new HttpRequest("GetPopup", session.getConfig(), taskId, (Record) params);
			break;
		case CHECK_PMAC_BY_EMAIL:
			wait = true;
			request = new HttpRequest("GetPopupByEmail", session.getConfig(), taskId, (Record) params);
			break;
		case CHECK_PMAC_BY_DEVICE:
			wait = true;
			request = new HttpRequest("GetPopupByDevice", session.getConfig(), taskId, (Record) params);
			break;
		case HTTP:
			wait = true;
			request = new HttpRequest(session.getConfig(), taskId, (Record) params);
			break;
		default:
			break;
		}

		if(wait && request != null){
			scheduleTask(taskId, request);
			request.execute();
			if(listener != null){
				// The listener must be a JsonListener here, or the cast throws ClassCastException.
				JsonListener callback = (JsonListener) listener;
				callback.onJson(request.getResult());
			}
		}
		return request;
	}

	@Override
	protected int prepareParams(TaskAction actionType, Validatable params){
		int retCode = 0;
		try {
			switch(actionType){
			case CHECK_PMAC:
			case CHECK_PMAC_BY_EMAIL:
			case CHECK_PMAC_BY_DEVICE:
				// The code starts at 3, so a record whose id is not "POST", or whose body is not
				// valid JSON, fails the check.
				retCode = 3;
				Record record = (Record) params;
				if(record.getId().equals("POST")){
					// Before the rewrite, record.url holds the raw JSON request body.
					JSONObject json = new JSONObject(record.getUrl());
					if(json.has("PID") && json.has("Locale") && json.has("IsSSL")){
						String base = null;
						// IsSSL 1 gives https. Any other number gives http. A name that already
						// carries a scheme keeps it.
						if(record.name.contains("://"))
							base = "";
						else if(json.getInt("IsSSL") == 1)
							base = "https://";
						else
							base = "http://";

						if(actionType == TaskAction.CHECK_PMAC){
							record.name = base + record.name + "/PMACService/PMAC/GetPopup";
							record.url  = "{\"GetPopupRequest\":" + record.getUrl() + "}";
						}else if(actionType == TaskAction.CHECK_PMAC_BY_EMAIL){
							record.name = base + record.name + "/PMACService/PMAC/GetPopupByEmail";
							record.url  = "{\"GetPopupByEmailRequest\":" + record.getUrl() + "}";
						}else{
							record.name = base + record.name + "/PMACService/PMAC/GetPopupByDevice";
							record.url  = "{\"GetPopupByDeviceRequest\":" + record.getUrl() + "}";
						}
						// The record is changed in place. A second pass on the same record returns
						// 15, because the wrapped body no longer has PID, Locale and IsSSL at its
						// top level.
						retCode = 0;
					}else{
						// 15 means the body lacks at least one of PID, Locale and IsSSL.
						retCode = 15;
					}
				}
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retCode;
	}

	@Override
	public void shutdown() {
		
	}
}
