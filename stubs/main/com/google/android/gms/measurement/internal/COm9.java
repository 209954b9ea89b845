package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for a measurement-library parcelable (conditional user property) that no served jar holds (the
 * measurement library is not in the build). Written from IMeasurementService and
 * MeasurementServiceStub, which only pass it on and read it through CREATOR; it carries no data.
 */
public final class COm9 implements Parcelable {
    public static final Parcelable.Creator<COm9> CREATOR = new Parcelable.Creator<COm9>() {
        @Override
        public COm9 createFromParcel(Parcel parcel) {
            return new COm9();
        }

        @Override
        public COm9[] newArray(int size) {
            return new COm9[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
