package app.cert;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class SessionRequestCreator implements Parcelable.Creator<SessionRequest> {
    @Override
    public final SessionRequest createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String s = null;
        IBinder binder = null;
        boolean b1 = false, b2 = false;

        // Fields may come in any order. Unknown ids are skipped, and absent ones stay null or
        // false.
        while(parcel.dataPosition() < end) {
            int j = ParcelReader.readFieldHeader(parcel);
            switch(ParcelReader.getFieldId(j)) {
                case 1:
                    s = ParcelReader.readString(parcel, j); break;
                case 2:
                    binder = ParcelReader.readIBinder(parcel, j); break;
                case 3:
                    b1 = ParcelReader.readBoolean(parcel, j); break;
                case 4:
                    b2 = ParcelReader.readBoolean(parcel, j); break;
                default:
                    ParcelReader.skipUnknownField(parcel, j); break;
            }
        }

        // Fails unless reading ended exactly at the object's end offset.
        ParcelReader.validateObjectHeader(parcel, end);
        // Argument order is the string, the binder, then the field 3 and field 4 booleans.
        return new SessionRequest(s, binder, b1, b2);
    }

    @Override
    public final SessionRequest[] newArray(int i) {
        return new SessionRequest[i];
    }

}
