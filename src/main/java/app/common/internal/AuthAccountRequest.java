/*
 * Holds an account, a session id and a sign-in account so they can cross a Parcel in safe-parcel
 * form. writeToParcel writes them inside an object header as numbered fields: 1 version, 2
 * account, 3 session id and 4 sign-in account. AuthAccountRequestCreator reads those same ids
 * back, so the ids on both sides must stay in step.
 */
package app.common.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AuthAccountRequest extends AbstractSafeParcelable {
    private final Account account;
    final int version;
    private final GoogleSignInAccount signInAccount;
    private final int sessionId;
    public static final Parcelable.Creator<AuthAccountRequest> CREATOR = new AuthAccountRequestCreator();

    /**
     * Package-private so that AuthAccountRequestCreator can keep the version it read from the
     * parcel.
     */
    AuthAccountRequest(int version, Account account, int sessionId, GoogleSignInAccount googleSignInAccount) {
        this.version = version;
        this.account = account;
        this.sessionId = sessionId;
        this.signInAccount = googleSignInAccount;
    }

    public AuthAccountRequest(Account account, int sessionId, GoogleSignInAccount googleSignInAccount) {
        // Requests built in code always carry version 2.
        this(2, account, sessionId, googleSignInAccount);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeParcelable(parcel, 2, this.account, flags, false);
        SafeParcelWriter.writeInt(parcel, 3, this.sessionId);
        SafeParcelWriter.writeParcelable(parcel, 4, this.signInAccount, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
