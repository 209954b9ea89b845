/*
 * Rebuilds a SessionRequest from a Parcel by reading its tagged fields up to the object's end
 * offset: a calling package string, a certificate binder and two flags. Unlike AuthRequest's
 * creator, this one hands the binder on as read and does not unwrap it here.
 */
package app.cert;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SessionRequestCreator implements Parcelable.Creator<SessionRequest> {
    @Override
    public final SessionRequest createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String callingPackage = null;
        IBinder certificate = null;
        // Missing fields leave the package and binder null and both flags false.
        boolean allowTestKeys = false, ignoreTestKeysOverride = false;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    callingPackage = SafeParcelReader.createString(parcel, header); break;
                case 2:
                    certificate = SafeParcelReader.readIBinder(parcel, header); break;
                case 3:
                    allowTestKeys = SafeParcelReader.readBoolean(parcel, header); break;
                case 4:
                    ignoreTestKeysOverride = SafeParcelReader.readBoolean(parcel, header); break;
                // Ids other than 1 to 4 are skipped using their stored sizes, so a parcel carrying
                // extra fields is still read.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header); break;
            }
        }

        // Checks that reading stopped exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Argument order is the package name, the certificate binder, then the field 3 and field 4 booleans.
        return new SessionRequest(callingPackage, certificate, allowTestKeys, ignoreTestKeysOverride);
    }

    @Override
    public final SessionRequest[] newArray(int size) {
        return new SessionRequest[size];
    }

}
