/*
 * Static helpers that write binders and write or read parcelables in a Parcel, with an int
 * presence flag in front of each parcelable.
 */
package app.appset;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelHelper {
    private static final ClassLoader classLoader = ParcelHelper.class.getClassLoader();

    private ParcelHelper() {
    }

    public static void writeBinder(Parcel dest, IInterface value) {
        // The value must itself implement IBinder, or the cast throws ClassCastException.
        dest.writeStrongBinder((IBinder) value);
    }

    // A leading 0 marks an absent value.
    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // A reader must call this in the same order the writer wrote, or the flag and fields will
        // be misread.
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }

    // Writes the presence flag followed by the value.
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        parcel.writeInt(1);
        // The value must be non-null, because it is dereferenced after the flag is written.
        value.writeToParcel(parcel, 0);
    }
}
