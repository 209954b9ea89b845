/*
 * Declares the callback through which the service returns a status and an app set ID parcel, which
 * may be absent.
 */
package app.appset;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

import app.appsetid.AppSetIdParcel;

public interface AppSetIdCallback extends IInterface {
    void onAppSetIdResult(Status status, AppSetIdParcel info);
}
