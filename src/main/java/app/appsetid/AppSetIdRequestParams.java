/*
 * Request for an app-set id, carrying two optional strings as safe-parcel fields 1 and 2. The
 * strings are only set in the constructor and are only exposed by being written to the parcel.
 * CREATOR reads them back by field id, and a missing field stays null.
 */
package app.appsetid;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A request for the app-set id: fields 1 and 2, two optional strings.
 */
public final class AppSetIdRequestParams extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AppSetIdRequestParams> CREATOR = new Parcelable.Creator<AppSetIdRequestParams>() {
        @Override
        public AppSetIdRequestParams createFromParcel(Parcel parcel) {
            // The object header gives the end position that bounds the field loop.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String first = null;
            String second = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        first = SafeParcelReader.createString(parcel, header);
                        break;
                    case 2:
                        second = SafeParcelReader.createString(parcel, header);
                        break;
                    // Fields other than 1 and 2 are skipped, not rejected.
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            // Fails if the fields read did not add up to exactly the declared length.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new AppSetIdRequestParams(first, second);
        }

        @Override
        public AppSetIdRequestParams[] newArray(int size) {
            return new AppSetIdRequestParams[size];
        }
    };
    private final String first;
    private final String second;

    public AppSetIdRequestParams(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int end = SafeParcelWriter.beginObjectHeader(parcel);
        // A null string writes no field at all, because the last argument is false.
        SafeParcelWriter.writeString(parcel, 1, this.first, false);
        SafeParcelWriter.writeString(parcel, 2, this.second, false);
        // Fills in the object's length at the position that beginObjectHeader returned.
        SafeParcelWriter.finishObjectHeader(parcel, end);
    }
}
