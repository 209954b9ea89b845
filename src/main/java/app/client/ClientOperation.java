/*
 * Sends a batch of telemetry records over a short-lived client. execute wraps the send in a call
 * that ApiClient.executeCall runs once the client has connected. The task succeeds as soon as the
 * one-way binder call has been made, because no reply is awaited.
 */
package app.client;

import android.content.Context;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ApiCall;

import app.common.api.ApiClient;
import app.common.api.ApiDefinition;
import app.common.internal.ApiKey;
import app.common.internal.AsyncOperation;
import app.common.internal.ResultList;
import tasks.Task;
import tasks.TaskCompletionSource;

/**
 * Sends telemetry records to the services app's telemetry service. The task succeeds once the
 * records are handed over; without the services app it fails with status 17.
 */
public final class ClientOperation extends ApiClient<ApiKey> implements AsyncOperation {
    /**
     * Feature "client_telemetry" at version 1. TelemetryServiceClient reports the same array from
     * getApiFeatures.
     */
    static final Feature[] FEATURES = {new Feature("client_telemetry", 1L)};
    private static final ApiDefinition.ClientKey<TelemetryServiceClient> clientKey = new ApiDefinition.ClientKey<TelemetryServiceClient>();
    private static final ApiDefinition<ApiKey> apiDefinition = new ApiDefinition<ApiKey>("ClientTelemetry.API", new TelemetryServiceClient.Builder(), clientKey);

    public ClientOperation(Context context, ApiKey apiKey) {
        super(context, apiDefinition, apiKey, ApiClient.Settings.DEFAULT);
    }

    @Override
    public final Task<Void> execute(ResultList resultList) {
        // The source is completed right after log returns, because the transaction is one-way. If
        // log throws an IllegalStateException, CallConnection.onConnected catches it and fails the
        // task instead.
        return executeCall(ApiCall.builder().setFeatures(FEATURES).setAutoResolveMissingFeatures(false).run((client, callback) -> {
            ((TelemetryServiceClient) client).getService().log(resultList);
            ((TaskCompletionSource<Void>) callback).setResult(null);
        }).build());
    }
}
