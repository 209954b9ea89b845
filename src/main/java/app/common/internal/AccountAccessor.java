/*
 * Declares a binder interface whose one call returns an Account. The nested stub's asInterface
 * turns an IBinder into an AccountAccessor: a null binder gives null, a same-process object
 * registered under the descriptor is returned as is, and any other binder is wrapped in
 * AccountAccessorProxy.
 */
package app.common.internal;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.binder.BinderStub;

public interface AccountAccessor extends IInterface {
    Account getAccount() throws RemoteException;

    abstract class AccountAccessorStub extends BinderStub implements AccountAccessor {
        public static AccountAccessor asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface service = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            if (service instanceof AccountAccessor) {
                return (AccountAccessor) service;
            }
            return new AccountAccessorProxy(binder);
        }

        protected AccountAccessorStub() {
            super("com.google.android.gms.common.internal.IAccountAccessor");
        }
    }
}
