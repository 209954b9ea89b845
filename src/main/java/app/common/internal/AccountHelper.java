package app.common.internal;

import android.accounts.Account;
import android.os.Binder;
import android.os.RemoteException;
import android.util.Log;

final class AccountHelper {
    private AccountHelper() {
    }

    /**
     * Asks the accessor for its account under this process's own identity. A null accessor or a
     * failed call gives null.
     */
    static Account toAccount(AccountAccessor accountAccessor) {
        Account account = null;
        if (accountAccessor != null) {
            long token = Binder.clearCallingIdentity();
            try {
                account = accountAccessor.getAccount();
            } catch (RemoteException e) {
                Log.w("AccountAccessor", "Remote account accessor probably died");
            } finally {
                Binder.restoreCallingIdentity(token);
            }
        }
        return account;
    }
}
