/*
 * Carries a name, three flags and a Context through a Parcel as SafeParcelable fields 1 to 5.
 * AuthRequestCreator reads back the ids that writeToParcel writes, so both sides must change
 * together. The Context crosses as a binder: the constructor unwraps it and writeToParcel wraps it
 * again.
 */
package app.cert;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class AuthRequest extends AbstractSafeParcelable {
    private final String name;
    private final boolean allowed;
    public static final Parcelable.Creator<AuthRequest> CREATOR = new AuthRequestCreator();
    private final boolean debug;

    private final Context context;
    private final boolean trusted;

    AuthRequest(String name, boolean allowed, boolean trusted, IBinder binder, boolean debug) {
        this.name = name;
        this.allowed = allowed;
        this.trusted = trusted;
        // Field 4's binder is treated as an IObjectWrapper and unwrapped to the Context it holds.
        this.context = (Context)ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(binder));
        this.debug = debug;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int end = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull false, a null name is skipped rather than written, so field 1 is then
        // absent.
        SafeParcelWriter.writeString(parcel, 1, this.name, false);
        SafeParcelWriter.writeBoolean(parcel, 2, this.allowed);
        SafeParcelWriter.writeBoolean(parcel, 3, this.trusted);
        SafeParcelWriter.writeIBinder(parcel, 4, (IBinder) ObjectWrapper.wrap(this.context), false);
        SafeParcelWriter.writeBoolean(parcel, 5, this.debug);
        SafeParcelWriter.finishObjectHeader(parcel, end);
    }

}
