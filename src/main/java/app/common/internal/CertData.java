/*
 * Binder interface that exposes a certificate wrapped as an IObjectWrapper and an int of
 * certificate flags.
 */
package app.common.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface CertData extends IInterface {
    int getCertFlags() throws RemoteException;

    IObjectWrapper getCertificate() throws RemoteException;
}
