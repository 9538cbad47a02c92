/*
 * Keeps the live tasks keyed by id, one lazily created worker pool per scheduler TaskType, and a
 * database copy of the upload, download and misc tasks. addTask records a task and submits its id
 * to a pool; the worker calls executeTask, which asks the TaskManager's provider to build the
 * request and then forgets the task. A request that has started registers through attachCallback,
 * so pauseTask and cancelTask can reach it, while a still-waiting task is simply dropped from the
 * map. loadTasks, resumeTask and resumeTaskById rebuild tasks from stored rows and resubmit them
 * under their stored ids. The maps and the id counter are read and written under the scheduler's
 * monitor.
 */
package com.pelsavio.neutron.scheduler;

import android.database.Cursor;
import android.util.SparseArray;

import com.pelsavio.neutron.CloudSession;
import com.pelsavio.neutron.callback.JsonResultCallback;
import com.pelsavio.neutron.callback.ListenerPair;
import com.pelsavio.neutron.callback.ProgressListener;
import com.pelsavio.neutron.database.TaskDatabase;
import com.pelsavio.neutron.model.TransferTask;
import com.pelsavio.neutron.rest.RestRequest;
import com.pelsavio.neutron.task.TaskAction;
import com.pelsavio.neutron.task.TaskManager;
import com.pelsavio.neutron.task.TaskProvider;
import com.pelsavio.neutron.util.Logger;

import java.util.ArrayList;

public class TaskScheduler {
    private final TaskManager handlerFactory;
    private final CloudSession syncConfig;
    /**
     * Holds tasks that have been added and have not yet finished, been dropped or failed to
     * submit.
     */
    private final SparseArray tasksById;
    /**
     * Holds requests registered in attachCallback; removeTask clears an entry once its task
     * finishes.
     */
    private final SparseArray runningCallbacks;

    private WorkerPool[] pools;
    private final TaskDatabase taskDatabase;
    private int nextTaskId = 0;

    public TaskScheduler(TaskManager handlerFactory, CloudSession syncConfig, TaskDatabase taskDatabase) {
        this.handlerFactory = handlerFactory;
        this.syncConfig = syncConfig;
        this.taskDatabase = taskDatabase;
        this.tasksById = new SparseArray();
        this.runningCallbacks = new SparseArray();
        // New ids come from ++nextTaskId, so seeding it with the highest stored id keeps them
        // clear of persisted rows; with a stored maximum of 41, the next new task gets 42.
        nextTaskId = this.taskDatabase.maxTaskId();
        pools = new WorkerPool[TaskType.values().length];
    }

    private synchronized void removeTask(int taskId) {
        runningCallbacks.delete(taskId);
        tasksById.delete(taskId);
    }

    /**
     * Once a pool exists for a type, later calls return it and ignore maximumThreads.
     */
    public synchronized WorkerPool getPool(TaskType type, int maximumThreads) {
        if (pools[type.ordinal()] == null) {
            pools[type.ordinal()] = new WorkerPool(this, maximumThreads);
        }
        return pools[type.ordinal()];
    }

    public ArrayList<Task> loadTasks(TaskType type) {
        ArrayList<Task> tasks = new ArrayList<Task>();
        Cursor cursor = taskDatabase.queryTasksByType(type);
        while(cursor.moveToNext()) {
            // Column 0 holds the id, column 2 the payload JSON and column 3 the state name;
            // valueOf throws if that name is not a TaskState constant.
            TransferTask transferTask = TransferTask.fromJson(cursor.getString(2));
            // Rebuilt tasks always get source SYNC and a null listener, and stored types other
            // than DOWNLOAD become UPLOAD; they are not put in tasksById, so they run only when
            // passed to resumeTask.
            Task task = new Task(com.pelsavio.neutron.task.TaskType.SYNC,
                    transferTask.getTaskType() == com.pelsavio.neutron.scheduler.TaskType.DOWNLOAD ?
                            TaskAction.DOWNLOAD : TaskAction.UPLOAD, transferTask, null);
            task.state = TaskState.valueOf(cursor.getString(3));
            task.id = cursor.getInt(0);
            tasks.add(task);
        }
        cursor.close();
        return tasks;
    }

    /**
     * ExecutorService.shutdown still runs work already queued, but clearing tasksById afterwards
     * makes those runs find no task and do nothing.
     */
    public void shutdown() {
        for(WorkerPool pool:pools) {
            if (pool != null)
                pool.shutdown();
        }
        pools = null;
        runningCallbacks.clear();
        tasksById.clear();
    }

    void executeTask(int taskId) {
        final Task task;
        // Only the lookup and state change hold the lock, so the provider call below runs without
        // keeping pause, cancel or add waiting.
        synchronized (this) {
            task = (Task)tasksById.get(taskId);
            // A null here means the task was paused or cancelled while waiting, which removed it
            // from the map.
            if (task != null) {
                task.state = TaskState.Running;
            }
        }
        if (task != null) {
            TaskProvider provider = handlerFactory.getProvider(task.getSource());
            if (provider != null) {
                boolean toDB = false;
                if (task.getDirection() == TaskAction.UPLOAD || task.getDirection() == TaskAction.DOWNLOAD) {
                    taskDatabase.updateState(taskId, TaskState.Running);
                    toDB = true;
                }
                RestRequest callback = provider.createTask(task.getDirection(), task.id, task.getPayload(), task.getCallback());
                // The stored row is deleted when no request was built or the request did not fail;
                // a failed transfer keeps its row so it can be resumed later.
                if (toDB && (callback == null || !callback.isFailed())) {
                    taskDatabase.deleteTask(taskId);
                }
            }
            // it's complete, whether new request was created or not
            removeTask(taskId);
        }
    }

    /**
     * Ignored when the id is already live; passing true to addTask keeps the stored id and skips
     * inserting a second row.
     */
    public synchronized void resumeTaskById(int taskId, JsonResultCallback result, ProgressListener progress) {
        if (tasksById.get(taskId) == null) {
            Cursor cursor = taskDatabase.queryTask(taskId);
            if (cursor.moveToFirst()) {
                TransferTask transferTask = TransferTask.fromJson(cursor.getString(2));
                Task task = new Task(com.pelsavio.neutron.task.TaskType.SYNC,
                        transferTask.getTaskType() == com.pelsavio.neutron.scheduler.TaskType.DOWNLOAD ?
                            TaskAction.DOWNLOAD : TaskAction.UPLOAD, transferTask, null);
                // The session is attached to the transfer payload before the task is queued again.
                task.getTransferTask().extra = syncConfig.session;
                task.callback = new ListenerPair(result, progress);
                task.state = TaskState.Waiting;
                task.id = taskId;
                // The stored transfer's own type chooses which pool the task goes to.
                if (addTask(task.getTransferTask().getTaskType(), task, true)) {
                    Logger.debug("Scheduler", "Resume taskId = " + task.id);
                }
            } else {
                Logger.error("Scheduler", "Not valid task(" + taskId + ") for resume.");
            }
            cursor.close();
        } else {
            Logger.verbose("Scheduler", "Task " + taskId + " is already running!");
        }
    }

    public synchronized void resumeTask(Task task, JsonResultCallback result, ProgressListener progress) {
        // Unlike resumeTaskById, this takes an already-built task, usually one returned by
        // loadTasks, and resumes it only if its row still exists.
        if (tasksById.get(task.id) == null) {
            if (taskDatabase.hasTask(task.id)) {
                task.getTransferTask().extra = syncConfig.session;
                task.callback = new ListenerPair(result, progress);
                task.state = TaskState.Waiting;
                if (addTask(task.getTransferTask().getTaskType(), task, true)) {
                    Logger.debug("Scheduler", "Resume taskId = " + task.id);
                }
            } else {
                Logger.error("Scheduler", "Not valid task(" + task.id + ") for resume.");
            }
        } else {
            Logger.verbose("Scheduler", "Task " + task.id + " is already running!");
        }
    }

    /**
     * A pause or cancel that arrived after the task started, but before its request existed, left
     * only a state change; here the request gets that state at once and is not recorded, otherwise
     * it is recorded for later pause or cancel calls.
     */
    public synchronized boolean attachCallback(int taskId, RestRequest callback) {
        Task task = (Task)tasksById.get(taskId);
        if (task.state == TaskState.Canceled) {
            // setPaused(false) is the same call cancelTask makes on a registered request.
            callback.setPaused(false);
        } else if (task.state == TaskState.Paused) {
            callback.setPaused(true);
        } else {
            runningCallbacks.append(taskId, callback);
        }
        return true;
    }

    public synchronized boolean addTask(TaskType type, Task task, boolean isTaskValid) {
        boolean succ = true;
        Logger.debug("Scheduler", "TaskType = " + type);
        // Tasks resumed from the database arrive with isTaskValid true and keep their stored id.
        if (!isTaskValid)
            task.id = ++nextTaskId;
        // The entry goes in before the id is submitted, and the lock also makes executeTask wait
        // until addTask returns, so a worker always finds it.
        tasksById.append(task.id, task);
        WorkerPool pool = pools[type.ordinal()];
        if (pool == null) {
            // The single MISC thread makes MISC tasks run one at a time, in the order they were
            // submitted.
            pool = getPool(type, type == TaskType.MISC ? 1 : 3);
        }
        switch(type) {
            // PRIORITY tasks are never written to the database.
            case PRIORITY:
                succ = pool.submit(task.id);
                break;
            case UPLOAD:
            case DOWNLOAD:
            case MISC:
                if (isTaskValid) {
                    succ = pool.submit(task.id);
                    break;
                }
                // The payload's toString form is what the row stores and what the resume paths
                // later read back as JSON.
                succ = taskDatabase.insertTask(task.id, type, task.getPayload().toString());
                if (succ) {
                    succ = pool.submit(task.id);
                    // When the row was written but submission failed, the row is deleted so no
                    // orphan row remains.
                    if (!succ) {
                        taskDatabase.deleteTask(task.id);
                    }
                }
                break;
            default:
                succ = false;
                break;
        }
        // On any failure the task is also forgotten in memory, so it never stays in the map
        // without being queued.
        if (!succ) {
            tasksById.delete(task.id);
            Logger.error("Scheduler", "Add new task fail!");
        }
        return succ;
    }

    /**
     * A registered request is cancelled directly; a waiting task is dropped with its row; any
     * other live task is marked Canceled so that attachCallback can act on it.
     */
    public synchronized void cancelTask(int taskId) {
        RestRequest request = (RestRequest) runningCallbacks.get(taskId);
        if (request != null) {
            request.setPaused(false);
            Logger.debug("Scheduler", "Cancel running task = " + taskId);
        } else {
            Task task = (Task) tasksById.get(taskId);
            if (task != null) {
                if (task.state == TaskState.Waiting) {
                    tasksById.delete(taskId);
                    if (task.getDirection() == TaskAction.UPLOAD || task.getDirection() == TaskAction.DOWNLOAD) {
                        taskDatabase.deleteTask(taskId);
                    }
                    Logger.debug("Scheduler", "Cancel waiting task = " + taskId);
                } else {
                    task.state = TaskState.Canceled;
                }
            }
        }
    }

    public synchronized void pauseTask(int taskId) {
        RestRequest request = (RestRequest) runningCallbacks.get(taskId);
        if (request != null) {
            request.setPaused(true);
            taskDatabase.updateState(taskId, TaskState.Paused);
            Logger.debug("Scheduler", "Pause running task = " + taskId);
        } else {
            Task task = (Task)tasksById.get(taskId);
            if (task != null) {
                // A waiting task is dropped from memory but keeps its row marked Paused, so it can
                // later be resumed under the same id.
                if (task.state == TaskState.Waiting) {
                    tasksById.delete(taskId);
                    Logger.debug("Scheduler", "Pause waiting task = " + taskId);
                } else {
                    task.state = TaskState.Paused;
                }
                taskDatabase.updateState(taskId, TaskState.Paused);
            }
        }
    }
}
