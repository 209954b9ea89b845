/*
 * Rebuilds a CertificateInfo from a Parcel by reading fields until the object's end offset,
 * leaving absent fields at false, null and 0.
 */
package app.cert;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CertificateInfoCreator implements Parcelable.Creator<CertificateInfo> {
    @Override
    public final CertificateInfo createFromParcel(Parcel parcel) {
        // The returned offset marks where this object's fields end and bounds the loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean enabled = false; String label = null; int kind = 0;
        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    enabled = SafeParcelReader.readBoolean(parcel, header); break;
                case 2:
                    label = SafeParcelReader.createString(parcel, header); break;
                case 3:
                    // Field 3 holds the zero-based kind that writeToParcel wrote, and the
                    // constructor's lookup keeps values 0 to 5 unchanged, so the kind survives a
                    // round trip.
                    kind = SafeParcelReader.readInt(parcel, header); break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header); break;
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        // A missing field 3 leaves kind at 0, so it is stored as 0 and getKind returns 1.
        return new CertificateInfo(enabled, label, kind);
    }

    @Override
    public final CertificateInfo[] newArray(int size) {
        return new CertificateInfo[size];
    }
}
