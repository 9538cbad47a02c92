/*
 * Connects the bound neutron service to the manager. On connect it casts the binder to
 * NeutronBinder, keeps it for building PmacRequests, and starts push setup through initPush. On
 * disconnect it clears the binder, so initPmacRequest builds no new request.
 */
package com.pelsavio.mobileutilities.optimizer.pmac;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelsavio.neutron.NeutronBinder;

class PmacServiceConnection implements ServiceConnection{
    final PmacManager manager;

    PmacServiceConnection(PmacManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        manager.neutronService = (NeutronBinder) service;
        manager.initPush();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        manager.neutronService = null;
    }
}
