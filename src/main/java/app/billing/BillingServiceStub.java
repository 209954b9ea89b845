/*
 * Server side of the billing binder interface. Subclasses implement the IBillingService methods,
 * and onTransact decodes each incoming call by its transaction code, invokes the matching method
 * and encodes the reply. asInterface is the client's entry point and chooses between a direct
 * reference and a BillingServiceProxy.
 */
package app.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BillingServiceStub extends BillingBinder implements IBillingService {

  public static IBillingService asInterface(IBinder iBinder) {
    if (iBinder == null) {
      return null;
    }
    // A local object registered under the descriptor is returned as is when it implements
    // IBillingService. In every other case, including a null lookup, the binder is wrapped in a
    // proxy.
    IInterface iInterface = iBinder.queryLocalInterface("com.android.vending.billing.IInAppBillingService");
    if (iInterface instanceof IBillingService) {
      return (IBillingService)iInterface;
    }
    return new BillingServiceProxy(iBinder);
  }

  /**
   * Reads each call's arguments in the order BillingServiceProxy writes them and writes the
   * result after the no-exception marker. A Bundle result goes with a 1 flag, or 0 when null.
   */
  @Override
  protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // Codes above LAST_CALL_TRANSACTION are reserved for the framework's own transactions and are
    // left to Binder.
    if (code > LAST_CALL_TRANSACTION) {
      return super.onTransact(code, data, reply, flags);
    }
    // enforceInterface checks the token that newRequestParcel wrote and throws SecurityException
    // on a mismatch, before any argument is read.
    data.enforceInterface("com.android.vending.billing.IInAppBillingService");
    Bundle result;
    switch (code) {
      case 1: {
        // Java evaluates arguments left to right, so these nested reads consume the parcel in the
        // same order the proxy wrote the fields.
        int response = checkBillingSupport(data.readInt(), data.readString(), data.readString());
        reply.writeNoException();
        reply.writeInt(response);
        return true;
      }
      case 2:
        result = buyItem(data.readInt(), data.readString(), data.readString(), ParcelUtils.readParcelable(data, Bundle.CREATOR));
        break;
      case 3:
        result = consumePurchase(data.readInt(), data.readString(), data.readString(), data.readString(), data.readString());
        break;
      case 4:
        result = getOwnedItems(data.readInt(), data.readString(), data.readString(), data.readString());
        break;
      case 8:
        result = fetchPurchases(data.readInt(), data.readString(), data.readString(), data.readString(), data.readString(), ParcelUtils.readParcelable(data, Bundle.CREATOR));
        break;
      case 11:
        result = fetchPurchaseHistory(data.readInt(), data.readString(), data.readString(), data.readString(), ParcelUtils.readParcelable(data, Bundle.CREATOR));
        break;
      case 901:
        result = executeBatch(data.readInt(), data.readString(), data.readString(), ParcelUtils.readParcelable(data, Bundle.CREATOR), ParcelUtils.readParcelable(data, Bundle.CREATOR));
        break;
      case 902:
        result = fetchSkuDetails(data.readInt(), data.readString(), data.readString(), ParcelUtils.readParcelable(data, Bundle.CREATOR));
        break;
      // Codes with no case here go to Binder's default handling.
      default:
        return super.onTransact(code, data, reply, flags);
    }
    reply.writeNoException();
    if (result == null) {
      reply.writeInt(0);
    } else {
      ParcelUtils.writeParcelable(reply, result);
    }
    return true;
  }
}
