package app.common.internal;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback that receives a CallbackService together with the request's AccountParcel.
 */
public interface ResultCallback extends IInterface {
    void onComplete(CallbackService statusCodeCallback, AccountParcel paramParcel) throws RemoteException;
}
