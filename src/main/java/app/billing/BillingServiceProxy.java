/*
 * Client side of the billing binder interface. Each method builds a request parcel headed by the
 * interface token, writes its arguments in a fixed order, and sends it under its own transaction
 * code through the base class's transact. It then decodes the reply and recycles it. The order of
 * writes must match the reads in BillingServiceStub.onTransact for the same code, since the parcel
 * carries no field names. Bundle arguments and results travel as a flag int followed by the
 * bundle's contents.
 */
package app.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BillingServiceProxy extends BillingProxyBase implements IBillingService {
  BillingServiceProxy(IBinder iBinder) {
    super(iBinder, "com.android.vending.billing.IInAppBillingService");
  }

  @Override
  public final int checkBillingSupport(int api_version, String package_name, String type) throws RemoteException {
    // newRequestParcel has already written the interface token, so the int written next is the
    // first field the stub reads.
    Parcel parcel = newRequestParcel();
    parcel.writeInt(api_version);
    parcel.writeString(package_name);
    parcel.writeString(type);
    // The returned reply belongs to this method and is recycled once its value has been read.
    Parcel reply = transact(1, parcel);
    // This is a plain int with no flag before it, because the stub's case 1 writes the value
    // directly after the no-exception marker.
    int response_code = reply.readInt();
    reply.recycle();
    return response_code;
  }

  @Override
  public final Bundle fetchSkuDetails(int api_version, String package_name, String type, Bundle bundle) throws RemoteException {
    Parcel parcel = newRequestParcel();
    // The fixed 9 is sent in place of api_version, so the caller's value never reaches the service
    // for this call.
    parcel.writeInt(9);
    parcel.writeString(package_name);
    parcel.writeString(type);
    ParcelUtils.writeParcelable(parcel, bundle);
    Parcel reply = transact(902, parcel);
    // Yields null when the service answered with a 0 flag instead of a bundle.
    Bundle skus = ParcelUtils.readParcelable(reply, Bundle.CREATOR);
    reply.recycle();
    return skus;
  }

  @Override
  public final Bundle fetchPurchases(int api_version, String package_name, String type, String continuation_token, String extra, Bundle extras) throws RemoteException {
    Parcel parcel = newRequestParcel();
    parcel.writeInt(api_version);
    parcel.writeString(package_name);
    parcel.writeString(type);
    parcel.writeString(continuation_token);
    parcel.writeString(null); // the extra argument is never sent
    ParcelUtils.writeParcelable(parcel, extras);
    Parcel reply = transact(8, parcel);
    Bundle purchases = ParcelUtils.readParcelable(reply, Bundle.CREATOR);
    reply.recycle();
    return purchases;
  }

  @Override
  public final Bundle buyItem(int api_version, String package_name, String type, Bundle extras) throws RemoteException {
    Parcel parcel = newRequestParcel();
    // buyItem, getOwnedItems and consumePurchase each send a fixed 3 in place of api_version.
    parcel.writeInt(3);
    parcel.writeString(package_name);
    parcel.writeString(type);
    ParcelUtils.writeParcelable(parcel, extras);
    Parcel reply = transact(2, parcel);
    Bundle buy_intent = ParcelUtils.readParcelable(reply, Bundle.CREATOR);
    reply.recycle();
    return buy_intent;
  }

  @Override
  public final Bundle getOwnedItems(int api_version, String package_name,  String type, String continuation_token) throws RemoteException {
    Parcel parcel = newRequestParcel();
    parcel.writeInt(3);
    parcel.writeString(package_name);
    parcel.writeString(type);
    parcel.writeString(continuation_token);

    // No bundle is written for this call; the stub's case 4 reads just the int and three strings.
    Parcel reply = transact(4, parcel);
    Bundle purchases = ParcelUtils.readParcelable(reply, Bundle.CREATOR);
    reply.recycle();
    return purchases;
  }

  @Override
  public final Bundle fetchPurchaseHistory(int api_version, String package_name, String type, String continuation_token, Bundle extras) throws RemoteException {
    Parcel parcel = newRequestParcel();
    parcel.writeInt(9); // api_version parameter is always 9 here
    parcel.writeString(package_name);
    parcel.writeString(type);
    parcel.writeString(continuation_token);
    ParcelUtils.writeParcelable(parcel, extras);
    Parcel reply = transact(11, parcel);
    Bundle purchase_history = ParcelUtils.readParcelable(reply, Bundle.CREATOR);
    reply.recycle();
    return purchase_history;
  }

  @Override
  public final Bundle consumePurchase(int api_version, String package_name, String type, String purchase_token, String extra) throws RemoteException {
    Parcel parcel = newRequestParcel();
    parcel.writeInt(3);
    parcel.writeString(package_name);
    parcel.writeString(type);
    parcel.writeString(purchase_token);
    parcel.writeString(null); // the extra argument is never sent

    Parcel reply = transact(3, parcel);
    Bundle response_code = ParcelUtils.readParcelable(reply, Bundle.CREATOR);
    reply.recycle();
    return response_code;
  }

  @Override
  public final Bundle executeBatch(int api_version, String package_name, String type, Bundle requests, Bundle config) throws RemoteException {
    Parcel parcel = newRequestParcel();
    // executeBatch sends a fixed 10 as the version. Two bundles follow, requests then config, each
    // with its own flag.
    parcel.writeInt(10);
    parcel.writeString(package_name);
    parcel.writeString(type);
    ParcelUtils.writeParcelable(parcel, requests);
    ParcelUtils.writeParcelable(parcel, config);
    Parcel reply = transact(901, parcel);
    Bundle response_code = ParcelUtils.readParcelable(reply, Bundle.CREATOR);
    reply.recycle();
    return response_code;
  }
}
