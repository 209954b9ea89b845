/*
 * Carries an app-set id and its scope in the safe-parcel format. writeToParcel writes both fields
 * inside a length-prefixed object header. CREATOR walks the fields by id in any order, so a field
 * that is absent keeps its default: a null id or a scope of 0.
 */
package app.appsetid;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The app-set id as the service sends it: field 1 the id, field 2 the scope.
 */
public final class AppSetIdParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AppSetIdParcel> CREATOR = new Parcelable.Creator<AppSetIdParcel>() {
        @Override
        public AppSetIdParcel createFromParcel(Parcel parcel) {
            // Returns the end position of this object, which bounds the field loop.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String id = null;
            int scope = 0;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        id = SafeParcelReader.createString(parcel, header);
                        break;
                    case 2:
                        scope = SafeParcelReader.readInt(parcel, header);
                        break;
                    // Unknown fields are skipped, so a sender with extra fields still parses.
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            // Throws if reading did not land exactly on the object's end.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new AppSetIdParcel(id, scope);
        }

        @Override
        public AppSetIdParcel[] newArray(int size) {
            return new AppSetIdParcel[size];
        }
    };
    private final String id;
    private final int scope;

    public AppSetIdParcel(String id, int scope) {
        this.id = id;
        this.scope = scope;
    }

    public String getId() {
        return this.id;
    }

    public int getScope() {
        return this.scope;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Returns the header position, so finishObjectHeader can fill in the length once the
        // fields are written.
        int end = SafeParcelWriter.beginObjectHeader(parcel);
        // With false, a null id writes nothing, and the reader then leaves it null.
        SafeParcelWriter.writeString(parcel, 1, this.id, false);
        SafeParcelWriter.writeInt(parcel, 2, this.scope);
        SafeParcelWriter.finishObjectHeader(parcel, end);
    }
}
