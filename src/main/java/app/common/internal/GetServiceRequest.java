/*
 * Parcelable request that names a service id and carries the caller's package, account, scopes,
 * extras, feature lists and flags. GetServiceRequestCreator writes and reads its field layout. The
 * full constructor is package-private, and the two-argument public one builds a fresh version 6
 * request. Fields other than version and serviceId are non-final and package-visible.
 */
package app.common.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import com.google.android.gms.common.api.Scope;

import app.cert.ApiAvailability;
import com.google.android.gms.common.Feature;

public class GetServiceRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetServiceRequest> CREATOR = new GetServiceRequestCreator();
    int sessionCode;
    int clientVersion;
    IBinder accountBinder;
    Scope[] scopes;
    Bundle extras;
    Account account;
    Feature[] features;
    Feature[] apiFeatures;
    boolean allowRetry;
    boolean ignoreCache;
    /**
     * version decides how the constructor treats the account: below 2 the account comes from the
     * binder.
     */
    final int version;
    final int serviceId;
    String packageName;
    private String token;

    GetServiceRequest(int version, int serviceId, int clientVersion, String packageName, IBinder accountBinder, Scope[] scopes, Bundle extras, Account account, Feature[] features, Feature[] apiFeatures, boolean allowRetry, int sessionCode, boolean ignoreCache, String token)
    {
        this.version = version;
        this.serviceId = serviceId;
        this.clientVersion = clientVersion;
        // A name equal to the platform package is swapped for the string constant itself; any
        // other name, including null, is stored as passed.
        if ("com.google.android.gms".equals(packageName))
            this.packageName = "com.google.android.gms";
        else {
            this.packageName = packageName;
        }

        // Older versions carry the account only through the binder.
        if (version < 2) {
            // In this branch the accountBinder field stays null and the account argument is
            // ignored; the account is rebuilt from the binder, or is null without one.
            this.account = accountBinder != null ? AccountHelper.toAccount(AccountAccessor.AccountAccessorStub.asInterface(accountBinder)) : null;
        } else {
            this.accountBinder = accountBinder;
            this.account = account;
        }
        this.scopes = scopes;
        this.extras = extras;
        this.features = features;
        this.apiFeatures = apiFeatures;
        this.allowRetry = allowRetry;
        this.sessionCode = sessionCode;
        this.ignoreCache = ignoreCache;
        this.token = token;
    }

    /**
     * Builds a version 6 request with the client version and retry allowed. packageName,
     * account, scopes and extras stay null, and other fields stay 0 or false.
     */
    public GetServiceRequest(int serviceId, String token) {
        this.version = 6;
        this.clientVersion = ApiAvailability.CLIENT_VERSION;
        this.serviceId = serviceId;
        this.allowRetry = true;
        this.token = token;
    }

    public final String getToken() {
        return token;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        // GetServiceRequestCreator is also the CREATOR, so reading and writing of the field layout
        // live in one class.
        GetServiceRequestCreator.writeParams(this, parcel, flags);
    }
}
