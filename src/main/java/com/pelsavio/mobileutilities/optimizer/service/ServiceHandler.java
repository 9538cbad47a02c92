/*
 * Handler on the service's worker looper. Each message carries the Intent from onStart in obj and
 * is passed to handleIntent on that thread, one at a time in arrival order.
 */
package com.pelsavio.mobileutilities.optimizer.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ServiceHandler extends Handler{
    final OptimizerService service;

    public ServiceHandler(OptimizerService service, Looper looper) { 
        super(looper); 
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg){
        service.handleIntent((Intent)msg.obj);
    }
}
