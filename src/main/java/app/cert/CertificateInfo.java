/*
 * Parcelable record of an enabled flag, an optional label and a kind code, written as fields 1 to
 * 3 and read back by CertificateInfoCreator. The kind is stored zero-based and returned one-based
 * through ValueLookup.
 */
package app.cert;

import android.os.Parcel;
import android.os.Parcelable;

import javax.annotation.Nullable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class CertificateInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CertificateInfo> CREATOR = new CertificateInfoCreator();
    private final boolean enabled;
    @Nullable
    private final String label;
    private final int kind;

    CertificateInfo(boolean enabled, String label, int kind) {
        this.enabled = enabled;
        this.label = label;
        // Codes 0 to 5 are kept as given and any other value becomes 0. For 3, findValue gives 4,
        // so 3 is stored and getKind returns 4. For 9, findValue gives 1, so 0 is stored.
        this.kind = ValueLookup.findValue(kind) - 1;
    }

    public final int getKind() {
        return ValueLookup.findValue(this.kind);
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    @Nullable
    public final String getLabel() {
        return this.label;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int end = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, this.enabled);
        SafeParcelWriter.writeString(parcel, 2, this.label, false);
        SafeParcelWriter.writeInt(parcel, 3, this.kind);
        SafeParcelWriter.finishObjectHeader(parcel, end);
    }
}
