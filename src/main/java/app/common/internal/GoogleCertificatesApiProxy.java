/*
 * Client side of GoogleCertificatesApi. Each method writes its arguments into a request parcel and
 * sends it with a fixed code: queryCertificates uses 6, verify uses 5 and isValid uses 7. It then
 * reads the one result from the reply and recycles the reply. The codes and the order of arguments
 * must match GoogleCertificatesApiStub.dispatchTransaction.
 */
package app.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.BinderProxy;
import app.binder.ParcelUtils;
import app.cert.AuthRequest;
import app.cert.CertificateInfo;
import app.cert.SessionRequest;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class GoogleCertificatesApiProxy extends BinderProxy implements GoogleCertificatesApi {
    GoogleCertificatesApiProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }

    @Override
    public final CertificateInfo queryCertificates(AuthRequest authRequest) throws RemoteException {
        Parcel data = createRequestParcel();
        ParcelUtils.writeParcelable(data, authRequest);
        Parcel reply = transactAndRead(6, data);
        CertificateInfo certificateInfo = ParcelUtils.readParcelable(reply, CertificateInfo.CREATOR);
        reply.recycle();
        return certificateInfo;
    }

    @Override
    public final boolean verify(SessionRequest sessionRequest, IObjectWrapper objectWrapperHelper) throws RemoteException {
        Parcel data = createRequestParcel();
        ParcelUtils.writeParcelable(data, sessionRequest);
        // The session request goes before the wrapper binder, and the stub reads them back in that
        // same order.
        ParcelUtils.writeObjectWrapper(data, objectWrapperHelper);
        Parcel reply = transactAndRead(5, data);
        // The stub answers with an int, 1 for true and 0 for false.
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean isValid() throws RemoteException {
        Parcel reply = transactAndRead(7, createRequestParcel());
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }
}
