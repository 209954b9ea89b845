package com.google.android.gms.internal.measurement;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for a measurement-library binder base that no served jar holds (the measurement
 * library is not in the build). Written from its caller, MeasurementServiceStub: registered under
 * its descriptor; a call's interface token is checked, then catch__2 handles the call.
 */
public abstract class t_2 extends Binder implements IInterface {
    protected t_2(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    protected abstract boolean catch__2(int code, Parcel data, Parcel reply, int flags) throws RemoteException;

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        return catch__2(code, data, reply, flags);
    }
}
