package app.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelled result state: the ResultParcel itself, two flags, two id arrays and a version.
 */
public class ResultParcel2 extends safeparcel.SafeParcelable {
    public static final Parcelable.Creator<ResultParcel2> CREATOR = new DetailsCreator();
    private final boolean enabled;
    private final ResultParcel result;
    private final int version;
    private final int[] ids;
    private final boolean visible;
    private final int[] extraIds;

    public ResultParcel2(ResultParcel result, boolean enabled, boolean visible, int[] ids, int version, int[] extraIds)
    {
        this.result = result;
        this.enabled = enabled;
        this.visible = visible;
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
        // The returned position goes to finishObjectHeader, which fills in this object's length
        // once every field has been written.
        int i = safeparcel.SafeParcelWriter.beginObjectHeader(parcel);
        // A reader matches fields by ids 1 to 6, so renumbering or reusing an id changes how the
        // parcel is read back.
        safeparcel.SafeParcelWriter.writeParcelable(parcel, 1, result, flags, false);
        safeparcel.SafeParcelWriter.writeBoolean(parcel, 2, isEnabled());
        safeparcel.SafeParcelWriter.writeBoolean(parcel, 3, isVisible());
        safeparcel.SafeParcelWriter.writeIntArray(parcel, 4, getIds(), false);
        safeparcel.SafeParcelWriter.writeInt(parcel, 5, getVersion());
        safeparcel.SafeParcelWriter.writeIntArray(parcel, 6, getExtraIds(), false);
        safeparcel.SafeParcelWriter.finishObjectHeader(parcel, i);
    }
}
