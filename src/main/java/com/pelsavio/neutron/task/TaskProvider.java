/*
 * Base for the providers. submit checks the params, then either queues a Task for later through
 * createRequest or runs the request at once on the calling thread through createTask. Subclasses
 * supply prepareParams, which normalizes and checks action-specific fields, plus the queueing,
 * running and shutdown steps. Failures reach the listener as a JSON object carrying a ReturnCode.
 * The listener is treated as a ListenerPair for uploads and downloads and as a JsonListener for
 * every other action.
 */
package com.pelsavio.neutron.task;

import com.pelsavio.neutron.CloudSession;
import com.pelsavio.neutron.callback.JsonListener;
import com.pelsavio.neutron.callback.Listener;
import com.pelsavio.neutron.callback.ListenerPair;
import com.pelsavio.neutron.model.Validatable;
import com.pelsavio.neutron.rest.RestRequest;
import com.pelsavio.neutron.scheduler.Task;
import com.pelsavio.neutron.scheduler.TaskScheduler;
import com.pelsavio.neutron.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TaskProvider {
	protected final String providerName;
	protected final CloudSession session;
	protected final TaskScheduler taskQueue;

	protected TaskProvider(String name, CloudSession session, TaskScheduler taskQueue){
		this.providerName = name;
		this.session = session;
		this.taskQueue = taskQueue;
	}

	/**
	 * For example, code 15 sends {"HttpStatusCode":0,"ReturnCode":15,"Result":"Miss or contain
	 * invalid parameters.","TaskID":0}. A null listener gets nothing.
	 */
	private void notifyFailure(int returnCode, TaskAction actionType, Listener listener){
		if(listener != null){
			JSONObject resp = new JSONObject();
			try {
				resp.put("HttpStatusCode", 0);
				resp.put("ReturnCode", returnCode);
				resp.put("Result", "Miss or contain invalid parameters.");
				resp.put("TaskID", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if(actionType == TaskAction.UPLOAD || actionType == TaskAction.DOWNLOAD){
				ListenerPair pair = (ListenerPair) listener;
				if(pair.listener != null)
					pair.listener.onJson(resp);
			}else{
				JsonListener jsonListener = (JsonListener) listener;
				jsonListener.onJson(resp);
			}
		}
	}

	protected abstract int prepareParams(TaskAction actionType, Validatable params);

	protected int checkParams(TaskAction actionType, Validatable params){
		// The default is 3, so null params or params that report isValid() false fail the check.
		// prepareParams runs only when isValid() is true.
		int retCode = 3;
		if(params != null && params.isValid()){
			retCode = prepareParams(actionType, params);
		}
		return retCode;
	}

	public int submit(TaskAction actionType, boolean async, Validatable params, Listener listener){
		int retCode = 0;
		Logger.debug(providerName, actionType + ", Async = " + async);

		// A failed check or a failed enqueue still returns 0: only a queued task yields an id
		int checkCode = checkParams(actionType, params);
		if(checkCode != 0){
			Logger.error(providerName, "invalid parameters");
			notifyFailure(checkCode, actionType, listener);
		}else if(async){
			Task request = createRequest(actionType, params, listener);
			if(request != null){
				retCode = request.id;
				Logger.info(providerName, "task id = " + retCode);
			}else{
				// 13 means the scheduler refused to queue the task.
				notifyFailure(13, actionType, listener);
			}
		}else{
			// The task id is 0, so scheduleTask attaches nothing to the scheduler. The result
			// reaches the caller only through the listener.
			createTask(actionType, 0, params, listener) ;
		}
		return retCode;
	}

	protected abstract Task createRequest(TaskAction actionType, Validatable params, Listener listener);

	public abstract RestRequest createTask(TaskAction actionType, int taskId, Validatable params, Listener listener);

	public abstract void shutdown();

	/**
	 * Only ids above 0 come from the queue. Such a request is attached to its scheduled task,
	 * while the id 0 used for immediate runs needs no attaching.
	 */
	protected boolean scheduleTask(int taskId, RestRequest request){
		boolean ret;
		if(taskId > 0)
			ret = taskQueue.attachCallback(taskId, request);
		else
			ret = true;
		return ret;
	}
}
