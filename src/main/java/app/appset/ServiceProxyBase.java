/*
 * Base class for binder proxies. It holds the remote binder and an interface token, and builds
 * request parcels headed by that token. It runs a blocking transaction that recycles both parcels
 * and passes on remote exceptions.
 */
package app.appset;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class ServiceProxyBase implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected ServiceProxyBase(IBinder remote, String descriptor) {
        this.binder = remote;
        this.descriptor = "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel newRequestParcel() {
        Parcel data = Parcel.obtain();
        // The token goes first so the receiving side can check the interface before it reads the
        // arguments.
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    protected final void invokeTransact(int code, Parcel data) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                // Flag 0 makes this a two-way call that waits for the reply parcel.
                this.binder.transact(1, data, reply, 0);
                // If the remote side wrote an exception into the reply, readException rethrows it
                // here.
                reply.readException();
            } finally {
                // Both parcels are recycled even on failure, so callers must not reuse data after
                // invokeTransact.
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            // RemoteException and other checked throwables leave unchanged without being declared;
            // the outer throw only ends the statement, since rethrowUnchecked never returns.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
