package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for a measurement-library parcelable (per-call app information) that no served jar holds (the
 * measurement library is not in the build). Written from IMeasurementService and
 * MeasurementServiceStub, which only pass it on and read it through CREATOR; it carries no data.
 */
public final class i9 implements Parcelable {
    public static final Parcelable.Creator<i9> CREATOR = new Parcelable.Creator<i9>() {
        @Override
        public i9 createFromParcel(Parcel parcel) {
            return new i9();
        }

        @Override
        public i9[] newArray(int size) {
            return new i9[size];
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
