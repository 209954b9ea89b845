package app.common.internal;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

import java.util.concurrent.Executor;

/**
 * Binds and unbinds services for ConnectionManagerImpl.
 */
final class ConnectionTracker {
    private static final ConnectionTracker instance = new ConnectionTracker();

    static ConnectionTracker getInstance() {
        return instance;
    }

    /**
     * Uses the executor form of bindService where an executor is given and the platform has it.
     */
    final boolean acquire(Context context, String tag, Intent intent, ServiceConnection connection, int flags, Executor executor) {
        if (executor != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return context.bindService(intent, flags, executor, connection);
        }
        return context.bindService(intent, connection, flags);
    }

    final void release(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }
}
