/*
 * Rebuilds a ServiceResponse from safe-parcel data by walking field headers up to the end of the
 * object. Ids 1 to 5 fill the version, the binder, the ConnectionResult and the two flags, and
 * unknown ids are skipped. The binder is kept as read, and ServiceResponse wraps it later.
 */
package app.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.cert.ConnectionResult;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ServiceResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A missing field keeps its default here: false for both flags, null for the result and
        // the binder, and 0 for the version.
        boolean useCache = false;
        boolean forceRefresh = false;
        ConnectionResult connectionResult = null;
        IBinder iBinder = null;
        int version = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            switch (fieldId) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    iBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 3:
                    connectionResult = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                case 4:
                    useCache = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    forceRefresh = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Checks that reading finished exactly at the end given by the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ServiceResponse(version, iBinder, connectionResult, useCache, forceRefresh);
    }

    @Override
    public final Object[] newArray(int i) {
        // Parcelable.Creator requires this to build typed arrays of ServiceResponse.
        return new ServiceResponse[i];
    }
}
