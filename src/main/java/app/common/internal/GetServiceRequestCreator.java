/*
 * Serializes and rebuilds GetServiceRequest as a safe-parcel. writeParams writes each request
 * field under a fixed id between a begun and a finished object header. createFromParcel reads
 * those ids back into locals, then passes them to the GetServiceRequest constructor. The two
 * methods must keep the same id for each field; id 9 is used by neither, so a reader would skip it
 * as unknown.
 */
package app.common.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import com.google.android.gms.common.api.Scope;

public final class GetServiceRequestCreator implements Parcelable.Creator {
  static void writeParams(final GetServiceRequest request, final Parcel parcel, final int flags) {
    // The returned header position must be passed to finishObjectHeader, which fills in the
    // object's length once all fields are written.
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, request.version);
    SafeParcelWriter.writeInt(parcel, 2, request.serviceId);
    SafeParcelWriter.writeInt(parcel, 3, request.clientVersion);
    // With the last argument false, a null value writes nothing for the field, so createFromParcel
    // leaves its local at null.
    SafeParcelWriter.writeString(parcel, 4, request.packageName, false);
    SafeParcelWriter.writeIBinder(parcel, 5, request.accountBinder, false);
    SafeParcelWriter.writeTypedArray(parcel, 6, request.scopes, flags, false);
    SafeParcelWriter.writeBundle(parcel, 7, request.extras, false);
    SafeParcelWriter.writeParcelable(parcel, 8, request.account, flags, false);
    SafeParcelWriter.writeTypedArray(parcel, 10, request.features, flags, false);
    SafeParcelWriter.writeTypedArray(parcel, 11, request.apiFeatures, flags, false);
    SafeParcelWriter.writeBoolean(parcel, 12, request.allowRetry);
    SafeParcelWriter.writeInt(parcel, 13, request.sessionCode);
    SafeParcelWriter.writeBoolean(parcel, 14, request.ignoreCache);
    // The token comes from getToken rather than from a field, and it is read back as id 15 into
    // the constructor's last argument.
    SafeParcelWriter.writeString(parcel, 15, request.getToken(), false);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }

  @Override
  public final Object createFromParcel(final Parcel parcel) {
    // validateObjectHeader returns the position where this object's data ends; the loop below
    // stops there.
    int size = SafeParcelReader.validateObjectHeader(parcel);
    // Any id absent from the parcel keeps its default here: null for objects, false for booleans,
    // 0 for ints.
    int serviceId = 0;
    Scope[] scopes = null;
    Bundle extras = null;
    Account account = null;
    Feature[] features = null;
    Feature[] apiFeatures = null;
    IBinder binder = null;
    String token = null;
    String packageName = null;
    boolean allowRetry = false;
    boolean ignoreCache = false;
    int clientVersion = 0;
    int sessionCode = 0;
    int version = 0;
    while (parcel.dataPosition() < size) {
      final int header = SafeParcelReader.readHeader(parcel);
      // Cases are listed from id 15 down, but their order does not matter: each continue starts
      // the next field read.
      switch (SafeParcelReader.getFieldId(header)) {
        case 15: {
          token = SafeParcelReader.createString(parcel, header);
          continue;
        }
        case 14: {
          ignoreCache = SafeParcelReader.readBoolean(parcel, header);
          continue;
        }
        case 13: {
          sessionCode = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        case 12: {
          allowRetry = SafeParcelReader.readBoolean(parcel, header);
          continue;
        }
        case 11: {
          apiFeatures = SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
          continue;
        }
        case 10: {
          features = SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
          continue;
        }
        case 8: {
          account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
          continue;
        }
        case 7: {
          extras = SafeParcelReader.createBundle(parcel, header);
          continue;
        }
        case 6: {
          scopes = SafeParcelReader.createTypedArray(parcel, header, Scope.CREATOR);
          continue;
        }
        case 5: {
          binder = SafeParcelReader.readIBinder(parcel, header);
          continue;
        }
        case 4: {
          packageName = SafeParcelReader.createString(parcel, header);
          continue;
        }
        case 3: {
          clientVersion = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        case 2: {
          serviceId = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        case 1: {
          version = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        default: {
          // Unknown ids are skipped by their encoded size, so unrecognized fields do not stop the
          // read.
          SafeParcelReader.skipUnknownField(parcel, header);
          continue;
        }
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, size);
    // The argument order must match the GetServiceRequest constructor: version, service id, client
    // version, package name, binder, scopes, extras, account, features, API features, retry flag,
    // session code, cache flag, token.
    return new GetServiceRequest(version, serviceId, clientVersion, packageName, binder, scopes, extras, account, features, apiFeatures, allowRetry, sessionCode, ignoreCache, token);
  }

  @Override
  public final Object[] newArray(final int length) {
    return new GetServiceRequest[length];
  }
}
