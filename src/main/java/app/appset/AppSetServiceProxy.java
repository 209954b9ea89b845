/*
 * Client-side proxy that sends a fetch request with a callback binder to the remote app set
 * service.
 */
package app.appset;

import android.os.IBinder;
import android.os.Parcel;

import app.appsetid.AppSetIdRequestParams;

public final class AppSetServiceProxy extends ServiceProxyBase {
    AppSetServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.appset.internal.IAppSetService");
    }

    public final void fetchAppSetId(AppSetIdRequestParams request, AppSetIdCallback callback) {
        Parcel data = newRequestParcel();
        // Parcels are read back in the order they were written, so the request goes first and the
        // callback binder second.
        ParcelHelper.writeParcelable(data, request);
        ParcelHelper.writeBinder(data, callback);
        invokeTransact(1, data);
    }
}
