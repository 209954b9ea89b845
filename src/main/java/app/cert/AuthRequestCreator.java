package app.cert;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AuthRequestCreator implements Parcelable.Creator<AuthRequest> {
    @Override
    public final AuthRequest createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        IBinder binder = null;
        boolean b1 = false, b2 = false, b3 = false;
        // Unknown field ids are skipped. An absent field leaves name and binder null and the
        // booleans false.
        while(parcel.dataPosition() < end) {
            int j = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(j)) {
                case 1:
                    name = SafeParcelReader.createString(parcel, j); break;
                case 2:
                    b1 = SafeParcelReader.readBoolean(parcel, j); break;
                case 3:
                    b2 = SafeParcelReader.readBoolean(parcel, j); break;
                case 4:
                    binder = SafeParcelReader.readIBinder(parcel, j); break;
                case 5:
                    b3 = SafeParcelReader.readBoolean(parcel, j); break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, j); break;
            }
        }

        // Fails unless the read position ends exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field ids 1 to 5: b1 is field 2, b2 is field 3, binder is field 4, b3
        // is field 5.
        return new AuthRequest(name, b1, b2, binder, b3);
    }

    @Override
    public final AuthRequest[] newArray(int i) {
        return new AuthRequest[i];
    }

}
