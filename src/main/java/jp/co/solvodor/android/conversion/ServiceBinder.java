/*
 * Binder that keeps a reference to its ConversionService and passes every transaction unchanged to
 * Binder's default handling.
 */
package jp.co.solvodor.android.conversion;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

class ServiceBinder extends Binder {
    final ConversionService service;

    ServiceBinder(ConversionService service) {
        this.service = service;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        return super.onTransact(code, data, reply, flags);
    }
}
