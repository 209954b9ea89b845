/*
 * Contract shared by BillingServiceProxy, which sends each call across a binder, and
 * BillingServiceStub, which receives it and dispatches to an implementation. Every call takes a
 * version int, a package name and a type string. Only checkBillingSupport returns a plain int; the
 * other seven return a Bundle that may be null. The parameter order here is the order the fields
 * travel in the parcel.
 */
package app.billing;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBillingService extends IInterface {
  int checkBillingSupport(int api_version, String package_name, String type) throws RemoteException;

  Bundle consumePurchase(int api_version, String package_name, String type, String purchase_token, String extra) throws RemoteException;

  Bundle executeBatch(int api_version, String package_name, String type, Bundle requests, Bundle config) throws RemoteException;

  Bundle fetchPurchaseHistory(int api_version, String package_name, String type, String continuation_token, Bundle config) throws RemoteException;

  Bundle buyItem(int api_version, String package_name, String type, Bundle extras) throws RemoteException;

  Bundle fetchSkuDetails(int api_version, String package_name, String type, Bundle skus) throws RemoteException;

  Bundle fetchPurchases(int api_version, String package_name, String type, String continuation_token, String extra, Bundle extras) throws RemoteException;

  Bundle getOwnedItems(int api_version, String package_name,  String type, String continuation_token) throws RemoteException;
}
