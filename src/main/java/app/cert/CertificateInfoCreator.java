package app.cert;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CertificateInfoCreator implements Parcelable.Creator<CertificateInfo> {
    @Override
    public final CertificateInfo createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean b = false; String s = null; int i = 0;
        // Unknown field ids are skipped, and absent ones keep false, null or 0.
        while(parcel.dataPosition() < end) {
            int j = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(j)) {
                case 1:
                    b = SafeParcelReader.readBoolean(parcel, j); break;
                case 2:
                    s = SafeParcelReader.createString(parcel, j); break;
                case 3:
                    i = SafeParcelReader.readInt(parcel, j); break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, j); break;
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        // A missing field 3 leaves i at 0, so kind is stored as 0 and getKind returns 1.
        return new CertificateInfo(b, s, i);
    }

    @Override
    public final CertificateInfo[] newArray(int i) {
        return new CertificateInfo[i];
    }
}
