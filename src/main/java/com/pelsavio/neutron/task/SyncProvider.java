/*
 * Runs the file-sync actions: login, listing and search, file info and operations, share links,
 * email, shared-info lookups, uploads and downloads. prepareParams fills relative paths and
 * service URLs from values that loginAndFetchSession stores on the shared CloudSession, so several
 * actions depend on an earlier successful login. createRequest puts transfers on their own
 * transfer queue and everything else on the priority queue. createTask builds the matching
 * request, runs it on the calling thread and hands the JSON result to the listener. Login and
 * transfers instead go through helpers that run the request and call the listener themselves.
 */
package com.pelsavio.neutron.task;

import android.os.Build;

import com.pelsavio.neutron.CloudSession;
import com.pelsavio.neutron.callback.JsonListener;
import com.pelsavio.neutron.callback.Listener;
import com.pelsavio.neutron.callback.ListenerPair;
import com.pelsavio.neutron.database.TaskDatabase;
import com.pelsavio.neutron.model.EmailParams;
import com.pelsavio.neutron.model.Endpoint;
import com.pelsavio.neutron.model.LoginParams;
import com.pelsavio.neutron.model.ServerInfo;
import com.pelsavio.neutron.model.ShareLinkParams;
import com.pelsavio.neutron.model.SharedInfoParams;
import com.pelsavio.neutron.model.TransferTask;
import com.pelsavio.neutron.model.ValuePair;
import com.pelsavio.neutron.model.Validatable;
import com.pelsavio.neutron.rest.DownloadRequest;
import com.pelsavio.neutron.rest.FileInfoRequest;
import com.pelsavio.neutron.rest.FileOperationRequest;
import com.pelsavio.neutron.rest.ListRequest;
import com.pelsavio.neutron.rest.LoginRequest;
import com.pelsavio.neutron.rest.RestRequest;
import com.pelsavio.neutron.rest.SendEmailRequest;
import com.pelsavio.neutron.rest.SharedInfoRequest;
import com.pelsavio.neutron.rest.ShareLinkRequest;
import com.pelsavio.neutron.rest.UploadFileTask;
import com.pelsavio.neutron.rest.UploadRequest;
import com.pelsavio.neutron.rest.UrlsForUserTask;
import com.pelsavio.neutron.scheduler.Task;
import com.pelsavio.neutron.scheduler.TaskScheduler;
import com.pelsavio.neutron.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncProvider extends TaskProvider {
	/**
	 * Passed to every upload and download request.
	 */
	private final TaskDatabase taskDb;
	/**
	 * Fixed in the constructor. It is true below API level 14, where uploads use UploadRequest
	 * instead of UploadFileTask.
	 */
	private boolean useLegacyUpload;

	SyncProvider(CloudSession session, TaskScheduler taskQueue, TaskDatabase taskDb){
		super("SyncProvider", session, taskQueue);
		this.taskDb = taskDb;
		this.useLegacyUpload = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * Logs in with two requests. UrlsForUserTask runs first, and its "usersession" value, or "" if
	 * absent, is passed into LoginRequest. Only after both succeed are the root path, token, user
	 * hash, view bases and service URLs copied onto the session.
	 */
	private RestRequest loginAndFetchSession(int taskId, Validatable params, JsonListener listener){
		RestRequest request = new UrlsForUserTask(session.getConfig(), taskId, (LoginParams) params);
		scheduleTask(taskId, request);
		if(request.execute()){
			request = new LoginRequest(session.getConfig(), taskId, (LoginParams) params
					, request.getResult().optString("usersession"));
			scheduleTask(taskId, request);
			if(request.execute()){
				JSONObject json = request.getResult();
				try {
					// getString throws on a missing key, so the session fields assigned before
					// that key keep their new values and the later ones keep their old ones.
					session.rootPath = json.getString("filesroot");
					session.token = json.getString("token");
					session.userHash = json.getString("userHash");
					
					JSONObject filesViewJson = json.getJSONObject("filesview");
					session.recycleBinBase = filesViewJson.getString("recyclebinbase");
					session.filesBase = filesViewJson.getString("filesbase");
					
					// ---Save several service endpoints for later use---
			        JSONObject servicesJson = json.getJSONObject("services");
			        // optString gives "" for a missing service. prepareParams treats an empty
			        // service URL as not logged in and returns 7.
			        session.emailService = servicesJson.optString("emailservice");
			        session.sharedByMe = servicesJson.optString("sharedbyme");
			        session.sharedWithMe = servicesJson.optString("sharedwithme");
			        session.shareLinksForJbox = servicesJson.optString("sharelinksforjbox");
			        session.getJournal = servicesJson.optString("getjournal");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// The listener gets the result of the last request that ran, which is the UrlsForUserTask
		// result if that first step failed.
		if(listener != null)
			listener.onJson(request.getResult());
		return request;
	}

	/**
	 * listener must be a non-null ListenerPair, because its progressListener is read before any
	 * null check.
	 */
	private RestRequest transferFile(boolean uploadTask, int taskId, Validatable params, ListenerPair listener){
		RestRequest request;
		if(uploadTask){
			if(useLegacyUpload)
				request = new UploadRequest(session.getConfig(), taskDb, taskId, (TransferTask) params, listener.progressListener);
			else
				request = new UploadFileTask(session.getConfig(), taskDb, taskId, (TransferTask) params, listener.progressListener);
		}else{
			request = new DownloadRequest(session.getConfig(), taskDb, taskId, (TransferTask) params, listener.progressListener);
		}
		scheduleTask(taskId, request);
		// The execute result is ignored, so the result listener is called on failure as well as on
		// success.
		request.execute();

		if(listener.listener != null)
			listener.listener.onJson(request.getResult());
		return request;
	}

	@Override
	public RestRequest createTask(TaskAction actionType, int taskId, Validatable params, Listener listener) {
		// Login and transfers clear wait because their helpers have already run and notified. An
		// unknown action clears it too and returns null.
		boolean wait = true;
		RestRequest request = null;
		switch(actionType){
		case LIST_DIR:
			request = new ListRequest(session.getConfig(), taskId, (ServerInfo) params, false);
			break;
		case KEYWORD_SEARCH:
			request = new ListRequest(session.getConfig(), taskId, (ServerInfo) params, true);
			break;
		case GET_FILE_INFO:
			request = new FileInfoRequest(session.getConfig(), taskId, (ValuePair) params);
			break;
		case FILE_OPERATION:
			request = new FileOperationRequest(session.getConfig(), taskId, (Endpoint) params);
			break;
		case CREATE_SHARE_LINK:
			request = new ShareLinkRequest(session.getConfig(), taskId, (ShareLinkParams) params, true);
			break;
		case REMOVE_SHARE_LINK:
			request = new ShareLinkRequest(session.getConfig(), taskId, (ShareLinkParams) params, false);
			break;
		case SEND_EMAIL:
			request = new SendEmailRequest(session.getConfig(), taskId, (EmailParams) params);
			break;
		case GET_SHARED_INFO:
			request = new SharedInfoRequest(session.getConfig(), taskId, (SharedInfoParams) params);
			break;
		case UPLOAD:
			wait = false;
			request = transferFile(true, taskId, params, (ListenerPair) listener);
			break;
		case DOWNLOAD:
			wait = false;
			request = transferFile(false, taskId, params, (ListenerPair) listener);
			break;
		case LOGIN:
			wait = false;
			request = loginAndFetchSession(taskId, params, (JsonListener) listener);
			break;
		default:
			wait = false;
			break;
		}

		if(wait && request != null){
			scheduleTask(taskId, request);
			request.execute();
			if(listener != null){
				JsonListener callback = (JsonListener) listener;
				callback.onJson(request.getResult());
			}
		}
		return request;
	}

	@Override
	protected Task createRequest(TaskAction actionType, Validatable params, Listener listener) {
		Task task = new Task(TaskType.SYNC, actionType, params, listener);
		boolean ret;
		switch(actionType){
		case UPLOAD:
		case DOWNLOAD:
			TransferTask transferTask = (TransferTask) params;
			// A type the caller set beforehand is kept, so a transfer can be routed to a queue
			// other than the default UPLOAD or DOWNLOAD one.
			if(transferTask.getTaskType() == null){
				transferTask.setTaskType(actionType == TaskAction.UPLOAD ? 
						com.pelsavio.neutron.scheduler.TaskType.UPLOAD 
						: com.pelsavio.neutron.scheduler.TaskType.DOWNLOAD);
			}
			ret = taskQueue.addTask(transferTask.getTaskType(), task, false);
			break;
		default: 
			ret = taskQueue.addTask(com.pelsavio.neutron.scheduler.TaskType.PRIORITY, task, false);
			break;
		}
		return ret ? task : null;
	}

	@Override
	protected int prepareParams(TaskAction actionType, Validatable params){
		// 7 is returned when a session service URL needed by GET_SHARED_INFO or SEND_EMAIL is
		// empty, for example before login.
		int retCode = 7;
		switch(actionType){
		case GET_FILE_INFO:
			ValuePair vp = (ValuePair) params;
			// A path that StringUtils.isNotHttps flags gets filesBase prepended. For example
			// "/docs/a.txt" becomes filesBase + "/docs/a.txt".
			if(StringUtils.isNotHttps(vp.getFirst()))
				vp.first = session.filesBase + vp.getFirst();
			break;
		case UPLOAD:
			TransferTask transferTask = (TransferTask) params;
			if(StringUtils.isNotHttps(transferTask.getDest()))
				transferTask.dest = session.filesBase + transferTask.dest;
			break;
		case DOWNLOAD:
			TransferTask downloadTask = (TransferTask) params;
			if(StringUtils.isNotHttps(downloadTask.getSource()))
				downloadTask.source = session.filesBase + downloadTask.source;
			break;
		case LIST_DIR:
			ServerInfo info = (ServerInfo) params;
			// An empty label means list the user's root, which is taken from the session.
			if(StringUtils.isEmpty(info.getLabel()))
				info.label = session.rootPath;
			break;
		case FILE_OPERATION:
			Endpoint ep = (Endpoint) params;
			// CREATE and RENAME need a non-empty path, otherwise 15. Every other profile passes
			// with 0.
			switch(ep.getProfile()){
			case CREATE:
			case RENAME:
				if(StringUtils.isEmpty(ep.getPath()))
					return 15;
				else
					return 0;
			}
			break;
		case GET_SHARED_INFO:
			if(StringUtils.isEmpty(session.sharedByMe)
					|| StringUtils.isEmpty(session.sharedWithMe))
				return retCode;

			SharedInfoParams sharedInfoParam = (SharedInfoParams) params;
			// The category must be exactly "SharedWithMe" or "SharedByMe"; any other value fails
			// with 3.
			if(sharedInfoParam.getCategory().equals("SharedWithMe"))
				sharedInfoParam.url = session.sharedWithMe;
			else if(sharedInfoParam.getCategory().equals("SharedByMe"))
				sharedInfoParam.url = session.sharedByMe;
			else
				return 3;
			break;
		case SEND_EMAIL:
			if(StringUtils.isEmpty(session.emailService))
				return retCode;

			EmailParams emailParam = (EmailParams) params;
			emailParam.url  = session.emailService;
			break;
		default:
			// LOGIN, KEYWORD_SEARCH and the share-link actions need no preparation and pass with
			// 0.
			return 0;
		}
		return 0;
	}

	@Override
	public void shutdown(){}
}
