/*
 * Android bound service that owns the task manager and the camera-roll uploader. It builds both in
 * onCreate and, in onDestroy, releases the uploader, then the task manager, then the shared HTTP
 * client manager. Clients reach it only through the binder returned from onBind.
 */
package com.pelsavio.neutron;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelsavio.neutron.scheduler.CameraRollUploader;
import com.pelsavio.neutron.scheduler.HttpClientManager;
import com.pelsavio.neutron.task.TaskManager;
import com.pelsavio.neutron.util.Logger;

public class NeutronService extends Service {

    private static final String logTag = NeutronService.class.getSimpleName();
    /**
     * Created with the service instance, before onCreate runs, so its calls only work once storage
     * has been assigned.
     */
    private final IBinder binder = new NeutronBinder(this);
    TaskManager storage;
    private CameraRollUploader taskManager = null;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        storage = new TaskManager(this.getApplicationContext(), CloudSession.getInstance());
        // The uploader gets the same binder that clients receive, so it submits work through the
        // same front.
        taskManager = new CameraRollUploader(this.getApplicationContext(), CloudSession.getInstance(), (NeutronBinder) binder);
        Logger.debug(logTag, "NeutronService onCreate");
    }

    @Override
    public void onDestroy() {
        if (taskManager != null) {
            taskManager.release();
            taskManager = null;
        }
        if (storage != null) {
            storage.close();
            storage = null;
        }
        HttpClientManager.release();
        super.onDestroy();
        Logger.debug(logTag, "NeutronService onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int i, int ii) {
        // START_STICKY asks Android to recreate the service after it is killed; the intent and
        // both flag arguments are ignored.
        return Service.START_STICKY;
    }
}
