/*
 * Holds an extras Bundle, available features, a result code and a TelemetryConfiguration, and
 * writes them as a safe-parcel with ids 1 to 4. ParcelableStateCreator rebuilds it from a Parcel
 * through CREATOR.
 */
package app.common.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ParcelableState extends AbstractSafeParcelable {
  /**
   * Android looks up this static CREATOR field to unparcel the class.
   */
  public static final Parcelable.Creator<ParcelableState> CREATOR = new ParcelableStateCreator();

  Bundle extras;
  Feature[] availableFeatures;
  int resultCode;
  TelemetryConfiguration details;

  /**
   * Leaves every field null or 0.
   */
  public ParcelableState() {}

  ParcelableState(Bundle extras, Feature[] availableFeatures, int resultCode, TelemetryConfiguration details) {
    this.extras = extras;
    this.availableFeatures = availableFeatures;
    this.resultCode = resultCode;
    this.details = details;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // Field ids 1 to 4 must match what ParcelableStateCreator reads. The header from beginObjectHeader
    // must go to finishObjectHeader, which closes the object written between them.
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeBundle(parcel, 1, this.extras, false);
    SafeParcelWriter.writeTypedArray(parcel, 2, this.availableFeatures, flags, false);
    SafeParcelWriter.writeInt(parcel, 3, this.resultCode);
    // details is written as a nested object through its own writeToParcel and read back with
    // TelemetryConfiguration.CREATOR.
    SafeParcelWriter.writeParcelable(parcel, 4, this.details, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}
