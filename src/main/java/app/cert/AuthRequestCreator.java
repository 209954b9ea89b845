/*
 * Rebuilds an AuthRequest from a Parcel written by AuthRequest.writeToParcel. It reads each tagged
 * field until the object's end offset, then passes the values to the package-private constructor.
 */
package app.cert;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AuthRequestCreator implements Parcelable.Creator<AuthRequest> {
    @Override
    public final AuthRequest createFromParcel(Parcel parcel) {
        // Returns the offset where this object's fields end, which bounds the loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        IBinder binder = null;
        // Fields absent from the parcel keep these defaults, so an empty object yields a null
        // name, a null binder and three false flags.
        boolean allowed = false, trusted = false, debug = false;
        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Fields may arrive in any order, and if an id repeats, the later value overwrites the
            // earlier one.
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    name = SafeParcelReader.createString(parcel, header); break;
                case 2:
                    allowed = SafeParcelReader.readBoolean(parcel, header); break;
                case 3:
                    trusted = SafeParcelReader.readBoolean(parcel, header); break;
                case 4:
                    binder = SafeParcelReader.readIBinder(parcel, header); break;
                case 5:
                    debug = SafeParcelReader.readBoolean(parcel, header); break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header); break;
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field ids 1 to 5.
        return new AuthRequest(name, allowed, trusted, binder, debug);
    }

    @Override
    public final AuthRequest[] newArray(int size) {
        return new AuthRequest[size];
    }

}
