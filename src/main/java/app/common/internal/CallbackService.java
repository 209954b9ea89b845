package app.common.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Reply channel carrying a plain status, the service binder, or the service binder with the
 * connection info.
 */
public abstract interface CallbackService extends IInterface {
    public abstract void onStatus(int statusCode, Bundle extras);

    public abstract void onServiceResult(int statusCode, IBinder serviceBinder, Bundle extras);

    public abstract void onServiceResultWithInfo(int statusCode, IBinder serviceBinder, ParcelableState connectionInfo);
}
