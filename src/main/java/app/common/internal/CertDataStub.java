/*
 * Server side of CertData. dispatchTransaction sends code 1 to getCertificate and code 2 to
 * getCertFlags. It writes the no-exception marker and then the value, and returns false for any
 * other code. asInterface returns a same-process implementation directly and otherwise wraps the
 * binder in CertDataProxy.
 */
package app.common.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.BinderStub;
import app.binder.ParcelUtils;
import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class CertDataStub extends BinderStub implements CertData {
    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    public static CertData asInterface(IBinder binder) {
        IInterface service = binder.queryLocalInterface("com.google.android.gms.common.internal.ICertData");
        if (service instanceof CertData) {
            return (CertData) service;
        }
        return new CertDataProxy(binder);
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            if (code != 2) {
                return false;
            }
            int certFlags = getCertFlags();
            // Binder convention puts the exception header ahead of the result, and the caller's
            // reply is read in that order.
            reply.writeNoException();
            reply.writeInt(certFlags);
            return true;
        }
        IObjectWrapper certificate = getCertificate();
        reply.writeNoException();
        ParcelUtils.writeObjectWrapper(reply, certificate);
        return true;
    }
}
