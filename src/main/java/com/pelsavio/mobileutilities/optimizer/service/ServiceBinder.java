/*
 * Binder returned from onBind, so a client in the same process can call getService and use the
 * running OptimizerService directly.
 */
package com.pelsavio.mobileutilities.optimizer.service;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final OptimizerService service;

    public ServiceBinder(OptimizerService service) {
        this.service = service;
    }

    public OptimizerService getService() {
        return service;
    }
}
