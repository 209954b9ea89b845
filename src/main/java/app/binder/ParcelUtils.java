package app.binder;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelUtils {
    private ParcelUtils() {
    }

    /**
     * A leading 0 means no object follows and gives null.
     */
    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return app.billing.ParcelUtils.readParcelable(parcel, creator);
    }

    /**
     * Writes the flag 1 and then the object, so the object must not be null.
     */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        app.billing.ParcelUtils.writeParcelable(parcel, value);
    }

    public static void writeObjectWrapper(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
