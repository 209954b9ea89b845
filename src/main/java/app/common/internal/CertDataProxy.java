/*
 * Client side of CertData, which forwards each call over the binder. Transaction 1 returns the
 * certificate wrapper and transaction 2 returns the flags int, matching the codes that
 * CertDataStub dispatches on.
 */
package app.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.BinderProxy;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class CertDataProxy extends BinderProxy implements CertData {
    CertDataProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final int getCertFlags() throws RemoteException {
        Parcel reply = transactAndRead(2, createRequestParcel());
        int certFlags = reply.readInt();
        // The reply is recycled once its value is read, so nothing may use it after this.
        reply.recycle();
        return certFlags;
    }

    @Override
    public final IObjectWrapper getCertificate() throws RemoteException {
        Parcel reply = transactAndRead(1, createRequestParcel());
        IObjectWrapper certificate = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return certificate;
    }
}
