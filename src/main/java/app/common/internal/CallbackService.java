package app.common.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Reply channel carrying a plain status, an account binder, or a token result with its state.
 */
public abstract interface CallbackService extends IInterface {
    public abstract void onStatus(int statusCode, Bundle extras);

    public abstract void onAccountResult(int result, IBinder accountBinder, Bundle extras);

    public abstract void onTokenResult(int statusCode, IBinder binder, ParcelableState parcelableState);
}
