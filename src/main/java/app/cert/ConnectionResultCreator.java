/*
 * Rebuilds a ConnectionResult from a Parcel. It walks the tagged fields up to the object's end
 * offset, collects a version, an error code, a PendingIntent and a message, and passes them to the
 * constructor in field-id order.
 */
package app.cert;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConnectionResultCreator implements Parcelable.Creator<ConnectionResult> {
    @Override
    public final ConnectionResult createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Absent fields stay null or 0, so an empty object yields version 0, error code 0, and no
        // intent or message.
        PendingIntent intent = null;
        String message = null;
        int errorCode = 0;
        int version = 0;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header); break;
                case 2:
                    errorCode = SafeParcelReader.readInt(parcel, header); break;
                case 3:
                    // The nested PendingIntent is read back through its own CREATOR.
                    intent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR); break;
                case 4:
                    message = SafeParcelReader.createString(parcel, header); break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header); break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ConnectionResult(version, errorCode, intent, message);
    }

    @Override
    public final ConnectionResult[] newArray(int size) {
        return new ConnectionResult[size];
    }
}
