/*
 * Holds a telemetry setup in final fields: a result, enabled and visible flags, two id arrays and
 * a version. It is written as SafeParcel fields 1 to 6 and read by DetailsCreator.
 */
package app.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class TelemetryConfiguration extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TelemetryConfiguration> CREATOR = new DetailsCreator();
    private final boolean enabled;
    private final ResultParcel result;
    private final int version;
    private final int[] ids;
    private final boolean visible;
    private final int[] extraIds;

    public TelemetryConfiguration(ResultParcel result, boolean enabled, boolean visible, int[] ids, int version, int[] extraIds)
    {
        this.result = result;
        this.enabled = enabled;
        this.visible = visible;
        // Arrays are stored as passed and the getters return them directly, so a caller changing
        // an element changes this object and what it writes.
        this.ids = ids;
        this.version = version;
        this.extraIds = extraIds;
    }

    public boolean isVisible() {
        return visible;
    }

    public int[] getExtraIds() {
        return extraIds;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int[] getIds() {
        return ids;
    }

    public final ResultParcel getResult() {
        return result;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // A null result, ids or extraIds is left out of the parcel because writeNull is false, so
        // readers see those fields as absent.
        SafeParcelWriter.writeParcelable(parcel, 1, result, flags, false);
        // Writing goes through the getters, so overriding one in a subclass changes what is
        // parcelled.
        SafeParcelWriter.writeBoolean(parcel, 2, isEnabled());
        SafeParcelWriter.writeBoolean(parcel, 3, isVisible());
        SafeParcelWriter.writeIntArray(parcel, 4, getIds(), false);
        SafeParcelWriter.writeInt(parcel, 5, getVersion());
        SafeParcelWriter.writeIntArray(parcel, 6, getExtraIds(), false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
