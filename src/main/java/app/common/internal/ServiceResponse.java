/*
 * Carries a service reply: a raw account-accessor binder, a ConnectionResult, two flags and a
 * version. These are written as safe-parcel fields 1 to 5 and read back by ServiceResponseCreator.
 * The binder becomes an AccountAccessor only when asked, through AccountAccessorStub.asInterface,
 * so a null binder gives a null accessor.
 */
package app.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.cert.ConnectionResult;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ServiceResponse extends AbstractSafeParcelable {
    /**
     * Kept raw; getAccountAccessor wraps it again on every call.
     */
    final IBinder binder;
    private final ConnectionResult connectionResult;
    private final boolean forceRefresh;
    final int version;
    private final boolean useCache;
    public static final Parcelable.Creator<ServiceResponse> CREATOR = new ServiceResponseCreator();

    /**
     * Package-private. ServiceResponseCreator calls it with the version and fields it read from
     * the parcel.
     */
    ServiceResponse(int version, IBinder iBinder, ConnectionResult connectionResult, boolean useCache, boolean forceRefresh) {
        this.version = version;
        this.binder = iBinder;
        this.connectionResult = connectionResult;
        this.useCache = useCache;
        this.forceRefresh = forceRefresh;
    }

    /**
     * Equality compares only connectionResult and the wrapped account accessor. Version and both
     * flags are ignored.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServiceResponse)) {
            return false;
        }
        ServiceResponse other = (ServiceResponse) obj;
        // equals is called on this object's connectionResult, so that field must be non-null here.
        // The accessors on each side are rebuilt from their binders before they are compared.
        return this.connectionResult.equals(other.connectionResult) && ObjectUtils.equal(getAccountAccessor(), other.getAccountAccessor());
    }

    public final AccountAccessor getAccountAccessor() {
        IBinder iBinder = this.binder;
        if (iBinder == null) {
            return null;
        }
        return AccountAccessor.AccountAccessorStub.asInterface(iBinder);
    }

    public final ConnectionResult getConnectionResult() {
        return this.connectionResult;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        // The binder is written raw. The false argument leaves a null binder out of the parcel.
        SafeParcelWriter.writeIBinder(parcel, 2, this.binder, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.connectionResult, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 4, this.useCache);
        SafeParcelWriter.writeBoolean(parcel, 5, this.forceRefresh);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
