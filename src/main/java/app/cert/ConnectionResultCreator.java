package app.cert;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Fields may arrive in any order. Unknown ids are skipped, and absent ones keep their defaults: 0
 * for the ints, null for the intent and the string.
 */
public final class PendingStatusCreator implements Parcelable.Creator<ConnectionResult> {
    @Override
    public final ConnectionResult createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        PendingIntent intent = null;
        String messate = null;
        int i1 = 0;
        int i2 = 0;

        while(parcel.dataPosition() < end) {
            int j = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(j)) {
                case 1:
                    i2 = SafeParcelReader.readInt(parcel, j); break;
                case 2:
                    i1 = SafeParcelReader.readInt(parcel, j); break;
                case 3:
                    intent = SafeParcelReader.createParcelable(parcel, j, PendingIntent.CREATOR); break;
                case 4:
                    messate = SafeParcelReader.createString(parcel, j); break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, j); break;
            }
        }
        // Checks that reading stopped exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Field 1 is the first constructor argument and field 2 the second.
        return new ConnectionResult(i2, i1, intent, messate);
    }

    @Override
    public final ConnectionResult[] newArray(int i) {
        return new ConnectionResult[i];
    }
}
