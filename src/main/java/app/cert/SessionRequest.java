/*
 * Packs a certificate-check request for one calling package into a Parcel under the safe-parcel
 * field ids 1 to 4. The certificate travels as a live IBinder rather than as bytes, and both flags
 * are written whatever their value.
 */
package app.cert;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Request of a certificate check: a package name, a certificate binder and two flags, written as
 * fields 1 to 4 in SessionRequestCreator's order.
 */
public final class SessionRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SessionRequest> CREATOR = new SessionRequestCreator();
    private final String callingPackage;
    private final IBinder certificate;
    private final boolean allowTestKeys;
    /**
     * Has no getter. It only reaches the other side as field 4 of the parcel.
     */
    private final boolean ignoreTestKeysOverride;

    public SessionRequest(String callingPackage, IBinder certificate, boolean allowTestKeys, boolean ignoreTestKeysOverride) {
        this.callingPackage = callingPackage;
        this.certificate = certificate;
        this.allowTestKeys = allowTestKeys;
        this.ignoreTestKeysOverride = ignoreTestKeysOverride;
    }

    public String getCallingPackage() {
        return this.callingPackage;
    }

    public IBinder getCertificate() {
        return this.certificate;
    }

    public boolean getAllowTestKeys() {
        return this.allowTestKeys;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int end = SafeParcelWriter.beginObjectHeader(parcel);
        // Field ids here must keep the order the creator reads. A null package name or binder is
        // left out of the parcel rather than written as null.
        SafeParcelWriter.writeString(parcel, 1, this.callingPackage, false);
        SafeParcelWriter.writeIBinder(parcel, 2, this.certificate, false);
        SafeParcelWriter.writeBoolean(parcel, 3, this.allowTestKeys);
        SafeParcelWriter.writeBoolean(parcel, 4, this.ignoreTestKeysOverride);
        SafeParcelWriter.finishObjectHeader(parcel, end);
    }
}
