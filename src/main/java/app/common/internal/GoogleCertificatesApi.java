/*
 * Binder interface for certificate checks: looking up CertificateInfo for an AuthRequest,
 * verifying a SessionRequest together with a wrapped object, and a validity query that takes no
 * arguments.
 */
package app.common.internal;

import android.os.IInterface;
import android.os.RemoteException;

import app.cert.AuthRequest;
import app.cert.CertificateInfo;
import app.cert.SessionRequest;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface GoogleCertificatesApi extends IInterface {
    CertificateInfo queryCertificates(AuthRequest authRequest) throws RemoteException;

    boolean verify(SessionRequest sessionRequest, IObjectWrapper objectWrapperHelper) throws RemoteException;

    boolean isValid() throws RemoteException;
}
