/*
 * Server side of GoogleCertificatesApi. asInterface returns null for a null binder, a local
 * implementation when one is present, and otherwise a GoogleCertificatesApiProxy.
 * dispatchTransaction decodes each incoming call and invokes the matching abstract method. It then
 * writes the no-exception marker followed by the result.
 */
package app.common.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.BinderStub;
import app.binder.ParcelUtils;
import app.cert.AuthRequest;
import app.cert.CertificateInfo;
import app.cert.SessionRequest;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class GoogleCertificatesApiStub extends BinderStub implements GoogleCertificatesApi {
    public static GoogleCertificatesApi asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // queryLocalInterface returns an object only for a binder in this process that was
        // registered under this descriptor. A binder from another process falls through to the
        // proxy.
        IInterface service = binder.queryLocalInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
        if (service instanceof GoogleCertificatesApi) {
            return (GoogleCertificatesApi) service;
        }
        return new GoogleCertificatesApiProxy(binder);
    }

    protected GoogleCertificatesApiStub() {
        super("com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }

    /**
     * Codes 5, 6 and 7 read what GoogleCertificatesApiProxy writes for verify, queryCertificates
     * and isValid. Booleans go back as an int and a missing CertificateInfo as a 0 flag.
     */
    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 5: {
                SessionRequest sessionRequest = ParcelUtils.readParcelable(data, SessionRequest.CREATOR);
                // The second argument arrives as a raw strong binder. It is wrapped again with
                // IObjectWrapper.Stub.asInterface before verify receives it.
                boolean verified = verify(sessionRequest, IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(verified ? 1 : 0);
                return true;
            }
            case 6: {
                // The AuthRequest is decoded inline and handed straight to queryCertificates. A
                // null result is handled just below.
                CertificateInfo certificateInfo = queryCertificates(ParcelUtils.readParcelable(data, AuthRequest.CREATOR));
                reply.writeNoException();
                if (certificateInfo == null) {
                    reply.writeInt(0);
                } else {
                    ParcelUtils.writeParcelable(reply, certificateInfo);
                }
                return true;
            }
            case 7: {
                boolean valid = isValid();
                reply.writeNoException();
                reply.writeInt(valid ? 1 : 0);
                return true;
            }
            default:
                // Any other code returns false, so this stub leaves the transaction unhandled.
                return false;
        }
    }
}
