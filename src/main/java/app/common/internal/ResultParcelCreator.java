/*
 * Rebuilds a ResultParcel from a safe-parcel object. The loop reads field headers up to the end
 * offset returned by validateObjectHeader and assigns each value by its field id. ensureAtEnd then
 * checks that the position landed on that end before the constructor gets the five values.
 */
package app.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads the fields ResultParcel.writeToParcel writes: 1 status code, 2 ready, 3 cached, 4 count,
 * 5 priority. Unknown ids are skipped and absent ones stay false or 0.
 */
public final class ResultParcelCreator implements Parcelable.Creator<ResultParcel> {
    @Override
    public final ResultParcel createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int statusCode = 0;
        boolean ready = false;
        boolean cached = false;
        int count = 0;
        int priority = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Wire order does not matter, and a repeated id overwrites the earlier value, so the
            // last read wins.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    statusCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    ready = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    cached = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    count = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    priority = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Skipping by the field's stored length keeps the next header aligned.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ResultParcel(statusCode, ready, cached, count, priority);
    }

    @Override
    public final ResultParcel[] newArray(int size) {
        return new ResultParcel[size];
    }
}
