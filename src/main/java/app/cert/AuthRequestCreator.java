package app.cert;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class AuthRequestCreator implements Parcelable.Creator<AuthRequest> {
    @Override
    public final AuthRequest createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String name = null;
        IBinder binder = null;
        boolean b1 = false, b2 = false, b3 = false;
        // Unknown field ids are skipped. An absent field leaves name and binder null and the
        // booleans false.
        while(parcel.dataPosition() < end) {
            int j = ParcelReader.readFieldHeader(parcel);
            switch(ParcelReader.getFieldId(j)) {
                case 1:
                    name = ParcelReader.readString(parcel, j); break;
                case 2:
                    b1 = ParcelReader.readBoolean(parcel, j); break;
                case 3:
                    b2 = ParcelReader.readBoolean(parcel, j); break;
                case 4:
                    binder = ParcelReader.readIBinder(parcel, j); break;
                case 5:
                    b3 = ParcelReader.readBoolean(parcel, j); break;
                default:
                    ParcelReader.skipUnknownField(parcel, j); break;
            }
        }

        // Fails unless the read position ends exactly at the object's end offset.
        ParcelReader.validateObjectHeader(parcel, end);
        // Arguments follow field ids 1 to 5: b1 is field 2, b2 is field 3, binder is field 4, b3
        // is field 5.
        return new AuthRequest(name, b1, b2, binder, b3);
    }

    @Override
    public final AuthRequest[] newArray(int i) {
        return new AuthRequest[i];
    }

}
