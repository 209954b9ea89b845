/*
 * Encodes a Parcelable as an int flag followed by its contents, and decodes it back, returning
 * null for a 0 flag. The billing proxy and stub use it for Bundle arguments and results.
 */
package app.billing;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelUtils {
  private final static ClassLoader classLoader = ParcelUtils.class.getClassLoader();
  
  private ParcelUtils() {}

  public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
    Integer wrapper = parcel.readInt();
    if (wrapper == 0) {
      return null;
    } else {
      return creator.createFromParcel(parcel);
    }
  }

  public static void writeParcelable(Parcel parcel, Parcelable parcelable) {
    parcel.writeInt(1);
    parcelable.writeToParcel(parcel, 0);
  }

}
