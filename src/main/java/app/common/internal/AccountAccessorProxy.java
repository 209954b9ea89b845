/*
 * Calls a remote account accessor over binder. getAccount sends transaction 2 with an empty
 * request and reads a nullable Account from the reply. AccountHelper calls it under the process's
 * own identity and turns a RemoteException into a null account.
 */
package app.common.internal;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.BinderProxy;
import app.binder.ParcelUtils;

final class AccountAccessorProxy extends BinderProxy implements AccountAccessor {
    AccountAccessorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.IAccountAccessor");
    }

    @Override
    public final Account getAccount() throws RemoteException {
        Parcel reply = transactAndRead(2, createRequestParcel());
        Account account = ParcelUtils.readParcelable(reply, Account.CREATOR);
        // The reply is recycled only after the account has been read from it.
        reply.recycle();
        return account;
    }
}
