package app.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      // Returns the end position of this object, and fields are read until the parcel reaches it.
      int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
      ArrayList typedList = null;
      // Absent fields keep these defaults: a null list and level 0.
      int level = 0;

      while (parcel.dataPosition() < validateObjectHeader) {
         int header = SafeParcelReader.readHeader(parcel);
         switch (SafeParcelReader.getFieldId(header)) {
         case 1:
            level = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            typedList = SafeParcelReader.createTypedList(parcel, header, StatusParcel.CREATOR);
            break;
         default:
            // Unknown ids are skipped, so parcels carrying extra fields still read.
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
      return new ResultList(level, typedList);
   }

   @Override
   public final Object[] newArray(int i) {
      return new ResultList[i];
   }
}
