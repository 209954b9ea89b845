package app.cert;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

/**
 * Fields may arrive in any order. Unknown ids are skipped, and absent ones keep their defaults: 0
 * for the ints, null for the intent and the string.
 */
public final class PendingStatusCreator implements Parcelable.Creator<ConnectionResult> {
    @Override
    public final ConnectionResult createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        PendingIntent intent = null;
        String messate = null;
        int i1 = 0;
        int i2 = 0;

        while(parcel.dataPosition() < end) {
            int j = ParcelReader.readFieldHeader(parcel);
            switch(ParcelReader.getFieldId(j)) {
                case 1:
                    i2 = ParcelReader.readInt(parcel, j); break;
                case 2:
                    i1 = ParcelReader.readInt(parcel, j); break;
                case 3:
                    intent = ParcelReader.readParcelable(parcel, j, PendingIntent.CREATOR); break;
                case 4:
                    messate = ParcelReader.readString(parcel, j); break;
                default:
                    ParcelReader.skipUnknownField(parcel, j); break;
            }
        }
        // Checks that reading stopped exactly at the object's end offset.
        ParcelReader.validateObjectHeader(parcel, end);
        // Field 1 is the first constructor argument and field 2 the second.
        return new ConnectionResult(i2, i1, intent, messate);
    }

    @Override
    public final ConnectionResult[] newArray(int i) {
        return new ConnectionResult[i];
    }
}
