package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for a measurement-library parcelable (conditional user property) that no served jar
 * holds (the measurement library is not in the build). Written from IMeasurementService and
 * MeasurementServiceStub, which only pass it on and read it through CREATOR; it carries no data.
 */
public final class ConditionalUserPropertyParcel implements Parcelable {
    public static final Parcelable.Creator<ConditionalUserPropertyParcel> CREATOR = new Parcelable.Creator<ConditionalUserPropertyParcel>() {
        @Override
        public ConditionalUserPropertyParcel createFromParcel(Parcel parcel) {
            return new ConditionalUserPropertyParcel();
        }

        @Override
        public ConditionalUserPropertyParcel[] newArray(int size) {
            return new ConditionalUserPropertyParcel[size];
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
