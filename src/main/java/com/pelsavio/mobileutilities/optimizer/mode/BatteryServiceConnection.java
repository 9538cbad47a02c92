/*
 * Receives the binding callbacks for BatteryModelManager. On connect it unwraps the service from
 * the ServiceBinder into owner.service, registers every listener queued in owner.pendingListeners
 * and empties the queue under that list's lock. On disconnect it clears owner.service, so the
 * manager's queries fall back to their defaults until the service connects again.
 */
package com.pelsavio.mobileutilities.optimizer.mode;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryListener;
import com.pelsavio.mobileutilities.optimizer.service.ServiceBinder;

import java.util.ArrayList;

class BatteryServiceConnection implements ServiceConnection {
    BatteryServiceConnection(BatteryModelManager batteryModelManager) {
        this.owner = batteryModelManager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast requires the service's binder to be a ServiceBinder.
        owner.service = ((ServiceBinder) service).getService();
        if (owner.service != null) {
            // register the listeners queued before the service was bound
            synchronized (owner.pendingListeners) {
                for (BatteryListener pending : (ArrayList<BatteryListener>) owner.pendingListeners) {
                    owner.service.addBatteryListener(pending);
                }
                Log.d(BatteryModelManager.tag, "ModeImp addBatteryChangeListener success after onServiceConnected");
                // The queue is cleared while its lock is still held, so each queued listener is
                // added to the service once.
                owner.pendingListeners.clear();
            }
        }
    }

    final BatteryModelManager owner;

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.service = null;
    }

}
