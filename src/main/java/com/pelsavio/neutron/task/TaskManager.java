/*
 * Owns the task database, the TaskScheduler and one cached provider per TaskType, each created on
 * first request. Callers get a provider from getProvider and submit actions to it. The other
 * methods pass task control by id to the scheduler. close shuts down the scheduler, then each
 * provider, then the database, and sets taskQueue to null, so no other call works afterwards.
 */
package com.pelsavio.neutron.task;

import android.content.Context;

import com.pelsavio.neutron.CloudSession;
import com.pelsavio.neutron.callback.JsonResultCallback;
import com.pelsavio.neutron.callback.ProgressListener;
import com.pelsavio.neutron.database.TaskDatabase;
import com.pelsavio.neutron.scheduler.Task;
import com.pelsavio.neutron.scheduler.TaskScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TaskManager {
	private final CloudSession session;
	private final TaskDatabase taskDb;
	private final HashMap providers;
	private TaskScheduler taskQueue;

	public TaskManager(Context context, CloudSession session) {
		this.session = session;
		taskDb = TaskDatabase.getInstance(context, "task.db");
		taskQueue = new TaskScheduler(this, session, taskDb);
		providers = new HashMap();
	}

	/**
	 * The method is synchronized and checks the map again, so two threads that both miss in
	 * getProvider still share one provider per type.
	 */
	private synchronized TaskProvider createProvider(TaskType type){
		TaskProvider provider = null;

		if(providers.containsKey(type)){
			provider =  (TaskProvider) providers.get(type);
		}else{
			switch(type){
			case SYNC:
				provider = new SyncProvider(session, taskQueue, taskDb);
				break;
			case LICENSE:
				provider = new LicenseProvider(session, taskQueue);
				break;
			}

			if(provider != null)
				providers.put(type, provider);
		}
		return provider;
	}

	public TaskProvider getProvider(TaskType type){
		TaskProvider provider = (TaskProvider) providers.get(type);
		return provider == null ? createProvider(type) : provider;
	}

	public ArrayList getTasks(com.pelsavio.neutron.scheduler.TaskType type){
		return taskQueue.loadTasks(type);
	}

	public void close(){
		taskQueue.shutdown();
		taskQueue = null;
		
		//shutdown providers
		for(Object obj : providers.entrySet()){
			Map.Entry entry = (Map.Entry)obj;
			TaskProvider provider =(TaskProvider) entry.getValue();
			provider.shutdown();
		}
		providers.clear();
		taskDb.close();
	}

	/**
	 * Forwards to the scheduler's cancelTask.
	 */
	public void deleteTask(int taskId){
		taskQueue.cancelTask(taskId);
	}

	/**
	 * Forwards to the scheduler's pauseTask, not its cancelTask.
	 */
	public void cancelTask(int taskId){
		taskQueue.pauseTask(taskId);
	}

	/**
	 * Resumes a stored task by id, attaching the given callbacks.
	 */
	public void submitTask(int taskId, JsonResultCallback callback, ProgressListener progressListener){
		taskQueue.resumeTaskById(taskId, callback, progressListener);
	}

	public void submitRequest(Task requeset, JsonResultCallback callback, ProgressListener progressListener){
		taskQueue.resumeTask(requeset, callback, progressListener);
	}
}
