package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.RemoteException;

import app.binder.BinderStub;

/**
 * Stand-in for a measurement-library binder base that no served jar holds (the measurement
 * library is not in the build). Written from its caller, MeasurementServiceStub: registered under
 * its descriptor; a call's interface token is checked, then handleTransaction handles the call.
 */
public abstract class MeasurementStubBase extends BinderStub {
    protected MeasurementStubBase(String descriptor) {
        super(descriptor);
    }

    protected abstract boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException;

    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return handleTransaction(code, data, reply, flags);
    }
}
