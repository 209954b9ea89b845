package app.cert;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class CertificateInfoCreator implements Parcelable.Creator<CertificateInfo> {
    @Override
    public final CertificateInfo createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        boolean b = false; String s = null; int i = 0;
        // Unknown field ids are skipped, and absent ones keep false, null or 0.
        while(parcel.dataPosition() < end) {
            int j = ParcelReader.readFieldHeader(parcel);
            switch(ParcelReader.getFieldId(j)) {
                case 1:
                    b = ParcelReader.readBoolean(parcel, j); break;
                case 2:
                    s = ParcelReader.readString(parcel, j); break;
                case 3:
                    i = ParcelReader.readInt(parcel, j); break;
                default:
                    ParcelReader.skipUnknownField(parcel, j); break;
            }
        }

        ParcelReader.validateObjectHeader(parcel, end);
        // A missing field 3 leaves i at 0, so kind is stored as 0 and getKind returns 1.
        return new CertificateInfo(b, s, i);
    }

    @Override
    public final CertificateInfo[] newArray(int i) {
        return new CertificateInfo[i];
    }
}
