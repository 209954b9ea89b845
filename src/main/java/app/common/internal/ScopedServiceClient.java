package app.common.internal;

import android.accounts.Account;
import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

import app.cert.ApiAvailability;
import app.common.api.ApiDefinition;
import component.Preconditions;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * A service client which is associated with an account and a set of scopes.
 */
public abstract class ScopedServiceClient<T extends IInterface> extends ServiceClient<T> implements ApiDefinition.Client {
    private final Account account;
    private final Set<Scope> scopes;
    private final ClientSettings settings;

    /**
     * @deprecated Use {@link #ScopedServiceClient(Context, Looper, int, ClientSettings, app.common.internal.ConnectionCallbacks, app.common.internal.ConnectionFailedListener)} instead.
     */
    @Deprecated
    protected ScopedServiceClient(Context context, Looper looper, int gCoreServiceId, ClientSettings clientSettings, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // The casts throw ClassCastException unless the objects also implement the
        // app.common.internal callback interfaces.
        this(context, looper, gCoreServiceId, clientSettings, (app.common.internal.ConnectionCallbacks) connectionCallbacks, (app.common.internal.ConnectionFailedListener) connectionFailedListener);
    }

    /**
     * @param context                  The current context.
     * @param looper                   The looper used when handling calls through the IInterface.
     * @param gCoreServiceId           The service ID to connect to.
     * @param clientSettings           The settings which supply the account, the scopes and
     *                                 the client name.
     * @param connectionCallbacks      Callbacks for connection to the service.
     * @param connectionFailedListener Callbacks for connection failures.
     */
    protected ScopedServiceClient(Context context, Looper looper, int gCoreServiceId, ClientSettings clientSettings, app.common.internal.ConnectionCallbacks connectionCallbacks, app.common.internal.ConnectionFailedListener connectionFailedListener) {
        this(context, looper, ConnectionManager.getInstance(context), ApiAvailability.getInstance(), gCoreServiceId, clientSettings, Preconditions.checkNotNull(connectionCallbacks), Preconditions.checkNotNull(connectionFailedListener));
    }

    protected ScopedServiceClient(Context context, Looper looper, ConnectionManager connectionManager, ApiAvailability apiAvailability, int gCoreServiceId, ClientSettings clientSettings, app.common.internal.ConnectionCallbacks connectionCallbacks, app.common.internal.ConnectionFailedListener connectionFailedListener) {
        // Null callbacks stay null here, unlike the other constructors, which reject them. The
        // client name passed up is the settings' session tag.
        super(context, looper, connectionManager, apiAvailability, gCoreServiceId, connectionCallbacks == null ? null : new CallbackAdapter(connectionCallbacks), connectionFailedListener == null ? null : new ConnectionCallbackAdapter(connectionFailedListener), clientSettings.getSessionTag());
        this.settings = clientSettings;
        this.account = clientSettings.getAccount();
        // The validated set, not the raw one from the settings, is what getScopes() and
        // getRequiredScopes() return.
        this.scopes = validateScopes(clientSettings.getAllScopes());
    }

    /**
     * The expanded set must be a subset of the input. With input {a, b}, an expansion of {a} is
     * accepted and returned, while {a, c} throws. The default expansion returns the input itself,
     * which always passes.
     */
    private final Set<Scope> validateScopes(Set<Scope> scopeSet) {
        Set<Scope> looselyImpliedScopes = expandImpliedScopes(scopeSet);
        for (Scope scope : looselyImpliedScopes) {
            if (!scopeSet.contains(scope)) {
                throw new IllegalStateException("Expanding scopes is not permitted, use implied scopes instead");
            }
        }
        return looselyImpliedScopes;
    }

    /**
     * Final, so subclasses always bind without a custom executor.
     */
    @Override
    protected final Executor getServiceExecutor() {
        return null;
    }

    @Override
    public Set<Scope> getRequiredScopes() {
        // Scopes are reported as required only for sign-in clients; all others report an empty
        // set.
        return requiresSignIn() ? this.scopes : Collections.emptySet();
    }

    @Override
    public final Account getAccount() {
        return this.account;
    }

    protected Set<Scope> expandImpliedScopes(Set<Scope> scopeSet) {
        return scopeSet;
    }

    @Override
    protected final Set<Scope> getScopes() {
        return this.scopes;
    }
}
