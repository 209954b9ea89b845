package app.common.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.cert.Feature;
import app.parcel.ParcelReader;
import app.parcel.ParcelWriter;

import com.google.android.gms.common.api.Scope;

public final class ClientParamsCreator implements Parcelable.Creator {
  /**
   * Ids 1 to 8 and 10 to 15 must match createFromParcel. Id 9 is never written, and the reader
   * skips it like any unknown id.
   */
  static void writeParams(final AccountParcel accountParcel, final Parcel parcel, final int flags) {
    int header = ParcelWriter.beginObject(parcel);
    ParcelWriter.writeInt(parcel, 1, accountParcel.version);
    ParcelWriter.writeInt(parcel, 2, accountParcel.serviceId);
    ParcelWriter.writeInt(parcel, 3, accountParcel.requestType);
    ParcelWriter.writeString(parcel, 4, accountParcel.packageName, false);
    ParcelWriter.writeIBinder(parcel, 5, accountParcel.accountBinder, false);
    ParcelWriter.writeTypedArray(parcel, 6, accountParcel.scopes, flags, false);
    ParcelWriter.writeBundle(parcel, 7, accountParcel.extras, false);
    ParcelWriter.writeParcelable(parcel, 8, accountParcel.account, flags, false);
    ParcelWriter.writeTypedArray(parcel, 10, accountParcel.apiSettings, flags, false);
    ParcelWriter.writeTypedArray(parcel, 11, accountParcel.apiSettingsList, flags, false);
    ParcelWriter.writeBoolean(parcel, 12, accountParcel.allowRetry);
    ParcelWriter.writeInt(parcel, 13, accountParcel.sessionCode);
    ParcelWriter.writeBoolean(parcel, 14, accountParcel.ignoreCache);
    // The token comes from getToken(), not a field, so whatever that method returns is what goes
    // on the wire as id 15.
    ParcelWriter.writeString(parcel, 15, accountParcel.getToken(), false);
    ParcelWriter.finishObject(parcel, header);
  }

  @Override
  public final Object createFromParcel(final Parcel parcel) {
    int size = ParcelReader.validateHeader(parcel);
    int serviceId = 0;
    Scope[] scopes = null;
    Bundle extras = null;
    Account account = null;
    Feature[] apiSettings = null;
    Feature[] apiSettingsList = null;
    IBinder binder = null;
    String token = null;
    String packageName = null;
    boolean allowRetry = false;
    boolean ignoreCache = false;
    int requestType = 0;
    int sessionCode = 0;
    int version = 0;
    // Cases are listed from highest id to lowest, but wire order does not matter. Each continue
    // moves on to the next field header. A field that is absent keeps its null, false or 0
    // default.
    while (parcel.dataPosition() < size) {
      final int header = ParcelReader.readHeader(parcel);
      switch (ParcelReader.getFieldId(header)) {
        case 15: {
          token = ParcelReader.createString(parcel, header);
          continue;
        }
        case 14: {
          ignoreCache = ParcelReader.readBoolean(parcel, header);
          continue;
        }
        case 13: {
          sessionCode = ParcelReader.readInt(parcel, header);
          continue;
        }
        case 12: {
          allowRetry = ParcelReader.readBoolean(parcel, header);
          continue;
        }
        case 11: {
          apiSettingsList = ParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
          continue;
        }
        case 10: {
          apiSettings = ParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
          continue;
        }
        case 8: {
          account = ParcelReader.createParcelable(parcel, header, Account.CREATOR);
          continue;
        }
        case 7: {
          extras = ParcelReader.createBundle(parcel, header);
          continue;
        }
        case 6: {
          scopes = ParcelReader.createTypedArray(parcel, header, Scope.CREATOR);
          continue;
        }
        case 5: {
          binder = ParcelReader.readIBinder(parcel, header);
          continue;
        }
        case 4: {
          packageName = ParcelReader.createString(parcel, header);
          continue;
        }
        case 3: {
          requestType = ParcelReader.readInt(parcel, header);
          continue;
        }
        case 2: {
          serviceId = ParcelReader.readInt(parcel, header);
          continue;
        }
        case 1: {
          version = ParcelReader.readInt(parcel, header);
          continue;
        }
        // This covers id 9 and any id this class does not know. Skipping the field's length keeps
        // later fields aligned.
        default: {
          ParcelReader.skipField(parcel, header);
          continue;
        }
      }
    }
    ParcelReader.ensureAtEnd(parcel, size);
    // The arguments follow id order 1 to 15, minus 9. A swap between two ints or two Feature
    // arrays would still compile but would put values in the wrong fields.
    return new AccountParcel(version, serviceId, requestType, packageName, binder, scopes, extras, account, apiSettings, apiSettingsList, allowRetry, sessionCode, ignoreCache, token);
  }

  @Override
  public final Object[] newArray(final int length) {
    return new AccountParcel[length];
  }
}
