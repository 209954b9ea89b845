/*
 * Ties an API name to the builder that creates its client. ApiClient asks getClientBuilder for a
 * client per call, passing the options, the callbacks and the ClientSettings. The client key only
 * matches, at compile time, the builder's client type C to the key's type; it is not stored.
 */
package app.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

import app.common.internal.ClientSettings;
import app.common.internal.ConnectionCallbacks;
import app.common.internal.ConnectionFailedListener;

/**
 * Describes one API: its name, how to build its client and the key of that client.
 */
public final class ApiDefinition<O extends ApiDefinition.Options> {
    private final String name;
    private final ClientBuilder<?, O> clientBuilder;

    /**
     * The C type parameter forces the builder and the key to name the same client class.
     */
    public <C extends Client> ApiDefinition(String name, ClientBuilder<C, O> clientBuilder, ClientKey<C> clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
    }

    public final String getName() {
        return this.name;
    }

    public final ClientBuilder<?, O> getClientBuilder() {
        return this.clientBuilder;
    }

    /**
     * The options an API is created with.
     */
    public interface Options {
        /**
         * Shared value for APIs that take no options. The private constructor keeps it the only
         * NoOptions instance.
         */
        NoOptions NONE = new NoOptions();

        final class NoOptions implements Options {
            private NoOptions() {
            }
        }
    }

    /**
     * A connection to the service behind an API.
     */
    public interface Client {
        /**
         * ApiClient calls this once per call, right after building the client.
         */
        void checkAvailabilityAndConnect();

        /**
         * ApiClient calls this when the call's task completes.
         */
        void disconnect();

        boolean isConnected();

        boolean requiresGooglePlayServices();

        int getMinApkVersion();

        Set<Scope> getRequiredScopes();
    }

    public static final class ClientKey<C extends Client> {
    }

    public abstract static class ClientBuilder<C extends Client, O> {
        /**
         * O is the options type of the ApiDefinition, for example ApiKey in ClientOperation.
         */
        public abstract C buildClient(Context context, Looper looper, ClientSettings clientSettings, O options, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener);
    }
}
