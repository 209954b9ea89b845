/*
 * Reads a StatusParcel from safe-parcel data. It reads headers up to the end of the object and
 * sorts nine field ids into five ints, two longs and two strings, skipping unknown ids. It then
 * passes all nine values to StatusParcel's constructor.
 */
package app.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        int kind = 0;
        int level = 0;
        int id = 0;
        // retryCount defaults to -1, not 0, so a parcel without field 9 yields -1. Every other int
        // and both longs default to 0, and both strings default to null.
        int retryCount = -1;
        long startTime = 0L;
        long endTime = 0L;
        String title = null;
        String content = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            switch (fieldId) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    kind = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    level = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    startTime = SafeParcelReader.readLong(parcel, header);
                    break;
                case 5:
                    endTime = SafeParcelReader.readLong(parcel, header);
                    break;
                case 6:
                    title = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    content = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    id = SafeParcelReader.readInt(parcel, header);
                    break;
                case 9:
                    retryCount = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments are passed in field-id order, from version (1) through retryCount (9).
        return new StatusParcel(version, kind, level, startTime, endTime, title, content, id, retryCount);
    }

    @Override
    public final Object[] newArray(int size) {
        // Parcelable.Creator requires this to build typed arrays of StatusParcel.
        return new StatusParcel[size];
    }
}
