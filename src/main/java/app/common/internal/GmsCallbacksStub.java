/*
 * Receives service callbacks and unpacks each transaction's arguments into a CallbackService call.
 * Code 1 carries an int, a binder and a Bundle. Code 2 carries an int and a Bundle. Code 3 carries
 * an int, a binder and a ParcelableState. Unknown codes return false, and handled ones reply with
 * no exception.
 */
package app.common.internal;

import android.os.Bundle;
import android.os.Parcel;

import app.binder.BinderStub;
import app.binder.ParcelUtils;

public abstract class GmsCallbacksStub extends BinderStub implements CallbackService {
    public GmsCallbacksStub() {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                onServiceResult(data.readInt(), data.readStrongBinder(), ParcelUtils.readParcelable(data, Bundle.CREATOR));
                break;
            case 2:
                onStatus(data.readInt(), ParcelUtils.readParcelable(data, Bundle.CREATOR));
                break;
            case 3:
                onServiceResultWithInfo(data.readInt(), data.readStrongBinder(), ParcelUtils.readParcelable(data, ParcelableState.CREATOR));
                break;
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
