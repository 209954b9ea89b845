/*
 * Reads a ParcelableState back from a safe-parcel. Each field header's id selects the Bundle,
 * feature array, result code or TelemetryConfiguration local, and the object is built once the
 * data end is reached.
 */
package app.common.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelableStateCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int size = SafeParcelReader.validateObjectHeader(parcel);
    Bundle bundle = null;
    Feature[] features = null;
    TelemetryConfiguration details = null;
    int resultCode = 0;
    // The nested checks act as a switch on ids 1 to 4. Any other id is skipped by its encoded
    // size, and a missing id leaves its null or 0 default.
    while (parcel.dataPosition() < size) {
      int header = SafeParcelReader.readHeader(parcel);
      int fieldId = SafeParcelReader.getFieldId(header);
      if (fieldId != 1) {
        if (fieldId != 2) {
          if (fieldId != 3) {
            if (fieldId != 4) {
              SafeParcelReader.skipUnknownField(parcel, header);
            } else {
              details = SafeParcelReader.createParcelable(parcel, header, TelemetryConfiguration.CREATOR);
            }
          } else {
            resultCode = SafeParcelReader.readInt(parcel, header);
          }
        } else {
          features = SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
        }
      } else {
        bundle = SafeParcelReader.createBundle(parcel, header);
      }
    }
    // Reading must end exactly at the size from validateObjectHeader before the object is built.
    SafeParcelReader.ensureAtEnd(parcel, size);
    return new ParcelableState(bundle, features, resultCode, details);
  }

  @Override
  public final Object[] newArray(int size) {
    // Backs Parcel array reads; the slots start null.
    return new ParcelableState[size];
  }
}
