package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.RemoteException;

import app.binder.BinderStub;

/**
 * Stand-in for a measurement-library binder base that no served jar holds (the measurement
 * library is not in the build). Written from its caller, MeasurementServiceStub: registered under
 * its descriptor; a call's interface token is checked, then catch__2 handles the call.
 */
public abstract class t_2 extends BinderStub {
    protected t_2(String descriptor) {
        super(descriptor);
    }

    protected abstract boolean catch__2(int code, Parcel data, Parcel reply, int flags) throws RemoteException;

    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return catch__2(code, data, reply, flags);
    }
}
