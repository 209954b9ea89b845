/*
 * Receives incoming binder transactions for the callback interface and unpacks each one into an
 * onAppSetIdResult call.
 */
package app.appset;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import app.appsetid.AppSetIdParcel;
import app.binder.BinderStub;

public abstract class AppSetIdCallbackStub extends BinderStub implements AppSetIdCallback {
    public AppSetIdCallbackStub() {
        super("com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
        // Only transaction code 1 is handled. Its parcel holds a Status and then an
        // AppSetIdParcel, each with a presence flag, and they must be read in that order; any
        // other code returns false.
        if (code == 1) {
            onAppSetIdResult(ParcelHelper.readParcelable(in, Status.CREATOR), ParcelHelper.readParcelable(in, AppSetIdParcel.CREATOR));
            return true;
        }
        return false;
    }
}
