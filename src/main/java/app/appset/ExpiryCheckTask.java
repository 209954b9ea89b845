package app.appset;

import app.util2.SystemTimeSource;

final class ExpiryCheckTask implements Runnable {
    final LocalAppSetIdClient owner;

    ExpiryCheckTask(LocalAppSetIdClient storage, AppSetEmptyHolder holder) {
        this.owner = storage;
    }

    // Clears the stored state once its expiration time has passed; -1 means it never expires.
    @Override
    public final void run() {
        long expirationTime = this.owner.getExpirationTime();
        // The state is still kept at exactly the expiration millisecond; only a strictly later
        // time clears it.
        if (expirationTime == -1 || SystemTimeSource.getInstance().currentTimeMillis() <= expirationTime) {
            return;
        }
        LocalAppSetIdClient.clearStorage(LocalAppSetIdClient.getStorage(this.owner));
    }
}
