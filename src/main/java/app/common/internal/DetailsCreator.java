/*
 * Rebuilds a TelemetryConfiguration from a safe-parcel. validateObjectHeader gives the end
 * position, and each field header's id picks which local is filled. The locals go to the
 * constructor once reading stops at that end.
 */
package app.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads TelemetryConfiguration fields by id. A missing field stays null, false or 0, and an
 * unknown id is skipped.
 */
public final class DetailsCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int size = SafeParcelReader.validateObjectHeader(parcel);
    ResultParcel result = null;
    int[] ids = null;
    int[] extraIds = null;
    boolean enabled = false;
    boolean visible = false;
    int version = 0;
    // The loop runs until the read position reaches the object end; a repeated id overwrites the
    // earlier value.
    while (parcel.dataPosition() < size) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          result = SafeParcelReader.createParcelable(parcel, header, ResultParcel.CREATOR);
          break;
        case 2:
          enabled = SafeParcelReader.readBoolean(parcel, header);
          break;
        case 3:
          visible = SafeParcelReader.readBoolean(parcel, header);
          break;
        case 4:
          ids = SafeParcelReader.createIntArray(parcel, header);
          break;
        case 5:
          version = SafeParcelReader.readInt(parcel, header);
          break;
        case 6:
          extraIds = SafeParcelReader.createIntArray(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // Throws if reading overran or stopped short of the object end, so a malformed parcel yields
    // no object.
    SafeParcelReader.ensureAtEnd(parcel, size);
    // The constructor takes the fields in id order 1 to 6.
    return new TelemetryConfiguration(result, enabled, visible, ids, version, extraIds);
  }

  @Override
  public final Object[] newArray(int size) {
    // Used by Parcel when reading arrays of this type; the entries start null.
    return new TelemetryConfiguration[size];
  }
}
