/*
 * Gives bound clients a thin front to the service's task manager, and each method forwards
 * straight to the service's storage field. None of them works until the service's onCreate has
 * assigned that field. Upload and license-check submissions go through type-specific providers and
 * return the id the provider hands back; the other methods act on existing task ids.
 */
package com.pelsavio.neutron;

import android.os.Binder;

import com.pelsavio.neutron.callback.JsonResultCallback;
import com.pelsavio.neutron.callback.ListenerPair;
import com.pelsavio.neutron.callback.PopupCallback;
import com.pelsavio.neutron.callback.ProgressListener;
import com.pelsavio.neutron.model.Record;
import com.pelsavio.neutron.model.TransferTask;
import com.pelsavio.neutron.scheduler.Task;
import com.pelsavio.neutron.task.TaskAction;
import com.pelsavio.neutron.task.TaskType;

import java.util.ArrayList;

public class NeutronBinder extends Binder {

    final NeutronService service;

    public NeutronBinder(NeutronService service) {

        this.service = service;
    }

    /**
     * Wraps both callbacks in one ListenerPair so the sync provider carries them with the task;
     * overwrite is passed through unchanged.
     */
    public int startUpload(boolean overwrite, TransferTask task,
                           JsonResultCallback result, ProgressListener progress) {

        final ListenerPair pair = new ListenerPair(result, progress);

        return service.storage.getProvider(TaskType.SYNC).submit(TaskAction.UPLOAD, overwrite, task, pair);
    }

    /**
     * Unlike startUpload, the single popup callback goes to the license provider directly, not
     * wrapped in a ListenerPair.
     */
    public int checkPmacByDevice(boolean overwrite, Record device, PopupCallback callback) {

        return service.storage.getProvider(TaskType.LICENSE).submit(TaskAction.CHECK_PMAC_BY_DEVICE, overwrite, device, callback);
    }

    /**
     * The filter is the scheduler package's TaskType, not the task package's TaskType used for the
     * provider lookups above.
     */
    public ArrayList queryTasks(com.pelsavio.neutron.scheduler.TaskType filter) {

        return service.storage.getTasks(filter);
    }

    public void cancelTask(int taskId) {

        service.storage.deleteTask(taskId);
    }

    public void runTask(int taskId, JsonResultCallback result, ProgressListener progress) {

        service.storage.submitTask(taskId, result, progress);
    }

    public void submitTask(Task task, JsonResultCallback result, ProgressListener progress) {

        service.storage.submitRequest(task, result, progress);
    }

    public void pauseTask(int taskId) {

        service.storage.cancelTask(taskId);
    }
}
