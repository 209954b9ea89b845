/*
 * Binds to the services app's telemetry service and exposes it through TelemetryServiceProxy once
 * connected. ScopedServiceClient drives the connection: it uses the start action, checks the
 * binder against getServiceDescriptor (see ConnectedCallback), wraps the binder with
 * createServiceInterface, and sends the ApiKey bundle as extra arguments.
 */
package app.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;

import app.binder.BinderProxy;
import app.common.api.ApiDefinition;
import app.common.internal.ApiKey;
import app.common.internal.ClientSettings;
import app.common.internal.ResultList;
import app.common.internal.ScopedServiceClient;

/**
 * Client of the services app's telemetry service; its ApiKey goes along as the extra arguments.
 */
final class TelemetryServiceClient extends ScopedServiceClient<TelemetryServiceClient.TelemetryServiceProxy> {
    private final ApiKey apiKey;

    TelemetryServiceClient(Context context, Looper looper, ClientSettings clientSettings, ApiKey apiKey, app.common.internal.ConnectionCallbacks connectionCallbacks, app.common.internal.ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
        this.apiKey = apiKey;
    }

    @Override
    protected String getServiceDescriptor() {
        // Must equal the descriptor the proxy passes to BinderProxy. ConnectedCallback rejects a
        // binder whose interface descriptor differs from this string.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected TelemetryServiceProxy createServiceInterface(IBinder binder) {
        return new TelemetryServiceProxy(binder);
    }

    @Override
    protected Bundle buildExtraArguments() {
        // The key is turned into a Bundle each time the connection arguments are built.
        return this.apiKey.toBundle();
    }

    @Override
    public Feature[] getApiFeatures() {
        return ClientOperation.FEATURES;
    }

    static final class Builder extends ApiDefinition.ClientBuilder<TelemetryServiceClient, ApiKey> {
        @Override
        public TelemetryServiceClient buildClient(Context context, Looper looper, ClientSettings clientSettings, ApiKey options, app.common.internal.ConnectionCallbacks connectionCallbacks, app.common.internal.ConnectionFailedListener connectionFailedListener) {
            // The generic options argument is the ApiKey that ClientOperation passed to ApiClient.
            return new TelemetryServiceClient(context, looper, clientSettings, options, connectionCallbacks, connectionFailedListener);
        }
    }

    static final class TelemetryServiceProxy extends BinderProxy {
        TelemetryServiceProxy(IBinder remote) {
            super(remote, "com.google.android.gms.common.internal.service.IClientTelemetryService");
        }

        /**
         * One-way call 1 with the records as a flagged parcelable.
         */
        final void log(ResultList resultList) {
            Parcel data = createRequestParcel();
            try {
                // The leading 1 marks, as in AIDL, that a non-null parcelable follows.
                data.writeInt(1);
                resultList.writeToParcel(data, 0);
                // No reply parcel is passed, and FLAG_ONEWAY returns without waiting for the
                // service to handle the records.
                asBinder().transact(1, data, null, IBinder.FLAG_ONEWAY);
            } catch (RemoteException e) {
                // A RemoteException becomes an unchecked exception, so ApiClient's catch of
                // RuntimeException can fail the caller's task.
                throw new IllegalStateException(e);
            } finally {
                // The request parcel is recycled whether or not the transaction succeeded.
                data.recycle();
            }
        }
    }
}
