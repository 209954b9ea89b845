/*
 * Sends a getService request to a remote broker binder as transaction 46. The request parcel holds
 * the interface token and the callbacks binder (or null). It then holds either a 1 followed by the
 * request fields, or a lone 0 when the request is null. Both parcels are recycled in a finally
 * block. Any failure, including a checked RemoteException, is rethrown unchanged even though
 * getService declares nothing.
 */
package app.common.internal;

import android.os.IBinder;
import android.os.Parcel;

final class GmsServiceBrokerProxy implements ServiceBroker {
    private final IBinder remote;

    GmsServiceBrokerProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final void getService(CallbackService gmsCallbacks, GetServiceRequest getServiceRequest) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                data.writeStrongBinder(gmsCallbacks != null ? gmsCallbacks.asBinder() : null);
                if (getServiceRequest != null) {
                    data.writeInt(1);
                    GetServiceRequestCreator.writeParams(getServiceRequest, data, 0);
                } else {
                    data.writeInt(0);
                }
                this.remote.transact(46, data, reply, 0);
                // readException rethrows any exception that the remote side wrote into the reply.
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
