/*
 * Carries the outcome of one connection attempt and writes it into a Parcel so that
 * ConnectionResultCreator can rebuild it on the other side. ClientHandler and ConnectedCallback
 * build instances from failure codes and hand them to the client's listeners, and ApiClient turns
 * the error code into a failed task.
 */
package app.cert;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.common.internal.ObjectUtils;

/**
 * Outcome of a connection attempt: an error code (0 is success), an optional resolution intent
 * and message. Written as fields 1 version, 2 code, 3 resolution, 4 message.
 */
public final class ConnectionResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConnectionResult> CREATOR = new ConnectionResultCreator();
    /**
     * Shared success result: error code 0 and no resolution, written with version 1.
     */
    public static final ConnectionResult SUCCESS = new ConnectionResult(0, null);
    /**
     * Written as field 1 but left out of equals and hashCode, so two results that differ only in
     * version compare equal.
     */
    final int version;
    private final int errorCode;
    private final PendingIntent resolution;
    private final String message;

    ConnectionResult(int version, int errorCode, PendingIntent resolution, String message) {
        this.version = version;
        this.errorCode = errorCode;
        this.resolution = resolution;
        this.message = message;
    }

    public ConnectionResult(int errorCode, PendingIntent resolution) {
        // Results built here always get version 1 and no message. Only the package-private
        // constructor, which ConnectionResultCreator uses, sets a message or another version.
        this(1, errorCode, resolution, null);
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public boolean isSuccess() {
        return this.errorCode == 0;
    }

    public PendingIntent getResolution() {
        return this.resolution;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ConnectionResult)) {
            return false;
        }
        ConnectionResult other = (ConnectionResult) obj;
        // Resolution and message are compared through ObjectUtils.equal, so two null resolutions
        // or two null messages count as equal.
        return this.errorCode == other.errorCode && ObjectUtils.equal(this.resolution, other.resolution) && ObjectUtils.equal(this.message, other.message);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashCode(this.errorCode, this.resolution, this.message);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Field ids 1 to 4 must match ConnectionResultCreator.
        int end = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull false, a null resolution or message is left out of the parcel, and the
        // creator then keeps null for it.
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeInt(parcel, 2, this.errorCode);
        SafeParcelWriter.writeParcelable(parcel, 3, this.resolution, flags, false);
        SafeParcelWriter.writeString(parcel, 4, this.message, false);
        SafeParcelWriter.finishObjectHeader(parcel, end);
    }
}
