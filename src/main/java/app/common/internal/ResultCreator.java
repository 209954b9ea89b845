/*
 * Rebuilds a ResultList from a SafeParcel: field 1 is the version and field 2 a typed list of
 * StatusParcel.
 */
package app.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      ArrayList items = null;
      // Absent fields keep these defaults: a null list and version 0.
      int version = 0;

      // Fields may arrive in any order; a repeated id overwrites the earlier value and unknown ids
      // are skipped, so newer writers stay readable.
      while (parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch (SafeParcelReader.getFieldId(header)) {
         case 1:
            version = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            items = SafeParcelReader.createTypedList(parcel, header, StatusParcel.CREATOR);
            break;
         default:
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      // Fails if reading did not stop exactly at the object's end.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new ResultList(version, items);
   }

   @Override
   public final Object[] newArray(int size) {
      return new ResultList[size];
   }
}
