/*
 * Shared plumbing for the billing client. It holds the remote binder, hands out request parcels
 * already headed by the interface descriptor, and runs one blocking call. That call returns the
 * reply after rethrowing any exception the remote side reported. Subclasses call newRequestParcel,
 * fill it, then pass it to transact.
 */
package app.billing;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BillingProxyBase implements IInterface {
  private final IBinder binder;
  private final String descriptor;

  protected BillingProxyBase(IBinder iBinder, String str) {
    binder = iBinder;
    // The descriptor is fixed; the passed one is ignored.
    descriptor = "com.android.vending.billing.IInAppBillingService";
  }

  @Override
  public final IBinder asBinder() {
    return this.binder;
  }

  protected final Parcel newRequestParcel() {
    Parcel obtain = Parcel.obtain();
    obtain.writeInterfaceToken(descriptor);
    return obtain;
  }

  protected final Parcel transact(int code, Parcel request) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      // Flags 0 makes this a synchronous call. The request is recycled in the finally block
      // whether or not the call succeeds, so callers must not touch it after transact.
      binder.transact(code, request, reply, 0);
      reply.readException();
    } catch (RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      request.recycle();
    }
    return reply;
  }
}
