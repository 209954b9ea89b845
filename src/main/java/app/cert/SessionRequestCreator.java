package app.cert;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SessionRequestCreator implements Parcelable.Creator<SessionRequest> {
    @Override
    public final SessionRequest createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String s = null;
        IBinder binder = null;
        boolean b1 = false, b2 = false;

        // Fields may come in any order. Unknown ids are skipped, and absent ones stay null or
        // false.
        while(parcel.dataPosition() < end) {
            int j = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(j)) {
                case 1:
                    s = SafeParcelReader.createString(parcel, j); break;
                case 2:
                    binder = SafeParcelReader.readIBinder(parcel, j); break;
                case 3:
                    b1 = SafeParcelReader.readBoolean(parcel, j); break;
                case 4:
                    b2 = SafeParcelReader.readBoolean(parcel, j); break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, j); break;
            }
        }

        // Fails unless reading ended exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Argument order is the string, the binder, then the field 3 and field 4 booleans.
        return new SessionRequest(s, binder, b1, b2);
    }

    @Override
    public final SessionRequest[] newArray(int i) {
        return new SessionRequest[i];
    }

}
