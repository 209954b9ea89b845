package app.common.internal;

import android.os.IInterface;
import android.os.RemoteException;

import app.dynamic.ObjectWrapperHelper;

/**
 * Binder interface served by CertDataStub and reached remotely through CertDataProxy.
 */
public interface CertData extends IInterface {
    int getCertFlags() throws RemoteException;

    ObjectWrapperHelper getCertificate() throws RemoteException;
}
