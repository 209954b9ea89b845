/*
 * Holds a version and a StatusParcel list that is created on demand. It writes them as safe-parcel
 * field 1 (version) and field 2 (typed list), and CREATOR rebuilds the object through
 * ResultCreator.
 */
package app.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class ResultList extends AbstractSafeParcelable {
    @Nullable
    private List<StatusParcel> items;
    public static final Parcelable.Creator<ResultList> CREATOR = new ResultCreator();
    private final int version;

    public ResultList(int version, @Nullable List<StatusParcel> list) {
        this.version = version;
        this.items = list;
    }

    public final void addItem(StatusParcel statusParcel) {
        // The list is null when the constructor got null, so addItem creates it on first use.
        // Until then getItems returns null.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.add(statusParcel);
    }

    public final List<StatusParcel> getItems() {
        // Returns the internal list itself, so a caller's changes to it change this object.
        return this.items;
    }

    public final int getVersion() {
        return this.version;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, getVersion());
        // With the last argument false, a null list is left out of the parcel and is not written
        // as an empty field.
        SafeParcelWriter.writeTypedList(parcel, 2, this.items, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
