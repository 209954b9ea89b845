package com.google.android.gms.internal.measurement;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for measurement-library parcel helpers that no served jar holds (the measurement
 * library is not in the build). Written from MeasurementServiceStub: finally__2 reads a nullable
 * parcelable (a 0/1 flag, then the object), default__2 a boolean int, and abstract__2 checks that
 * the call's data is all read.
 */
public final class u_2 {
    private u_2() {
    }

    public static <T extends Parcelable> T finally__2(Parcel parcel, Parcelable.Creator<T> creator) {
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }

    public static boolean default__2(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    public static void abstract__2(Parcel parcel) {
        int left = parcel.dataAvail();
        if (left > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
        }
    }
}
