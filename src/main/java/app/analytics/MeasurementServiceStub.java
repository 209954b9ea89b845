/*
 * Receives Binder transactions for the measurement service and turns each into a call on an
 * IMeasurementService method that a subclass implements. handleTransaction switches on the code,
 * reads the arguments from the incoming Parcel in a fixed order, checks the parcel once all
 * arguments are read, calls the method, and writes the reply. Codes without a return value fall
 * through to one shared writeNoException. Codes that return data write their own reply and return
 * early. Unknown codes, including 3 and 8, return false.
 */
package app.analytics;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.MeasurementStubBase;
import com.google.android.gms.internal.measurement.ParcelReader;
import com.google.android.gms.measurement.internal.ConditionalUserPropertyParcel;
import com.google.android.gms.measurement.internal.EventParcel;
import com.google.android.gms.measurement.internal.UserPropertyParcel;
import com.google.android.gms.measurement.internal.AppMetadata;

import java.util.List;

public abstract class MeasurementServiceStub extends MeasurementStubBase implements IMeasurementService {
    public MeasurementServiceStub() {
        // The descriptor passed to the base names the interface this stub answers for.
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    protected final boolean handleTransaction(int code, Parcel parcel, Parcel reply, int flags) {
        switch (code) {
            // Arguments must be read in the exact order the caller wrote them; swapping two reads
            // would misread every later value.
            case 1: {
                EventParcel event = ParcelReader.readParcelable(parcel, EventParcel.CREATOR);
                AppMetadata appInfo = ParcelReader.readParcelable(parcel, AppMetadata.CREATOR);
                // Runs after the last argument and before the method, so the check applies to the
                // whole parcel.
                ParcelReader.enforceNoDataAvail(parcel);
                logEvent(event, appInfo);
                break;
            }
            case 2: {
                UserPropertyParcel property = ParcelReader.readParcelable(parcel, UserPropertyParcel.CREATOR);
                AppMetadata appInfo = ParcelReader.readParcelable(parcel, AppMetadata.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);
                setUserProperty(property, appInfo);
                break;
            }
            case 4: {
                AppMetadata appInfo = ParcelReader.readParcelable(parcel, AppMetadata.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);
                initiateUpload(appInfo);
                break;
            }
            case 5: {
                EventParcel event = ParcelReader.readParcelable(parcel, EventParcel.CREATOR);
                String appId = parcel.readString();
                String origin = parcel.readString();
                ParcelReader.enforceNoDataAvail(parcel);
                logEventForApp(event, appId, origin);
                break;
            }
            case 6: {
                AppMetadata appInfo = ParcelReader.readParcelable(parcel, AppMetadata.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);
                pingService(appInfo);
                break;
            }
            case 7: {
                AppMetadata appInfo = ParcelReader.readParcelable(parcel, AppMetadata.CREATOR);
                // The boolean flag follows the metadata, in the same position the caller wrote it.
                boolean includeInternal = ParcelReader.readBoolean(parcel);
                ParcelReader.enforceNoDataAvail(parcel);
                List userPropertiesForApp = getUserPropertiesForApp(appInfo, includeInternal);
                // The no-exception marker goes ahead of the payload, so the caller reads status
                // first and the list after it.
                reply.writeNoException();
                reply.writeTypedList(userPropertiesForApp);
                // Returning here keeps the shared writeNoException below from writing a second
                // marker after the list.
                return true;
            }
            case 9: {
                EventParcel event = ParcelReader.readParcelable(parcel, EventParcel.CREATOR);
                String appId = parcel.readString();
                ParcelReader.enforceNoDataAvail(parcel);
                byte[] eventBytes = getEventBytes(event, appId);
                reply.writeNoException();
                reply.writeByteArray(eventBytes);
                return true;
            }
            // Code 10 reads a primitive long first, then three strings, in the order logEventAt
            // takes them.
            case 10: {
                long timestamp = parcel.readLong();
                String name = parcel.readString();
                String origin = parcel.readString();
                String appId = parcel.readString();
                ParcelReader.enforceNoDataAvail(parcel);
                logEventAt(timestamp, name, origin, appId);
                break;
            }
            case 11: {
                AppMetadata appInfo = ParcelReader.readParcelable(parcel, AppMetadata.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);
                String appInstanceId = getAppInstanceId(appInfo);
                reply.writeNoException();
                reply.writeString(appInstanceId);
                return true;
            }
            case 12: {
                // Codes 12 and 13 both set a conditional user property; only 12 also reads app
                // metadata.
                ConditionalUserPropertyParcel property = ParcelReader.readParcelable(parcel, ConditionalUserPropertyParcel.CREATOR);
                AppMetadata appInfo = ParcelReader.readParcelable(parcel, AppMetadata.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);
                setConditionalUserProperty(property, appInfo);
                break;
            }
            case 13: {
                ConditionalUserPropertyParcel property = ParcelReader.readParcelable(parcel, ConditionalUserPropertyParcel.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);
                setConditionalUserProperty(property);
                break;
            }
            // Unlike code 16, this reads a boolean flag before the app metadata.
            case 14: {
                String origin = parcel.readString();
                String name = parcel.readString();
                boolean includeInternal = ParcelReader.readBoolean(parcel);
                AppMetadata appInfo = ParcelReader.readParcelable(parcel, AppMetadata.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);
                List userProperties = getUserProperties(origin, name, includeInternal, appInfo);
                reply.writeNoException();
                reply.writeTypedList(userProperties);
                return true;
            }
            case 15: {
                String appId = parcel.readString();
                String origin = parcel.readString();
                String name = parcel.readString();
                boolean includeInternal = ParcelReader.readBoolean(parcel);
                ParcelReader.enforceNoDataAvail(parcel);
                List userPropertiesByOrigin = getUserPropertiesByOrigin(appId, origin, name, includeInternal);
                reply.writeNoException();
                reply.writeTypedList(userPropertiesByOrigin);
                return true;
            }
            case 16: {
                String origin = parcel.readString();
                String name = parcel.readString();
                AppMetadata appInfo = ParcelReader.readParcelable(parcel, AppMetadata.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);
                List conditionalUserProperties = getConditionalUserProperties(origin, name, appInfo);
                reply.writeNoException();
                reply.writeTypedList(conditionalUserProperties);
                return true;
            }
            case 17: {
                String appId = parcel.readString();
                String origin = parcel.readString();
                String name = parcel.readString();
                ParcelReader.enforceNoDataAvail(parcel);
                List conditionalPropertiesByOrigin = getConditionalPropertiesByOrigin(appId, origin, name);
                reply.writeNoException();
                reply.writeTypedList(conditionalPropertiesByOrigin);
                return true;
            }
            case 18: {
                AppMetadata appInfo = ParcelReader.readParcelable(parcel, AppMetadata.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);
                resetAnalyticsData(appInfo);
                break;
            }
            case 19: {
                // The Bundle is read with its own CREATOR, like the parcelable records above.
                Bundle params = ParcelReader.readParcelable(parcel, Bundle.CREATOR);
                AppMetadata appInfo = ParcelReader.readParcelable(parcel, AppMetadata.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);
                setDefaultEventParams(params, appInfo);
                break;
            }
            case 20: {
                AppMetadata appInfo = ParcelReader.readParcelable(parcel, AppMetadata.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);
                startUpload(appInfo);
                break;
            }
            // Returns false without writing anything to the reply.
            default:
                return false;
        }
        // Reached only by codes whose methods return nothing, so the reply holds just the
        // no-exception marker.
        reply.writeNoException();
        return true;
    }
}
