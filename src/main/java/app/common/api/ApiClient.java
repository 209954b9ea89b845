/*
 * Runs each call on a fresh client. executeCall builds the client with one CallConnection acting
 * as both connection callbacks and failure listener, then starts the connection and returns the
 * task at once. On connect, CallConnection registers a disconnect on task completion and runs the
 * call. A suspension fails the task with INTERRUPTED, and a connect failure fails it with
 * API_NOT_CONNECTED along with the error code.
 */
package app.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import app.cert.ConnectionResult;
import app.common.api.internal.ServiceCall;
import app.common.internal.ClientSettings;
import app.common.internal.ConnectionCallbacks;
import app.common.internal.ConnectionFailedListener;
import tasks.Task;
import tasks.TaskCompletionSource;

/**
 * Runs calls against the service of one API. Each call builds a client, connects it, runs the
 * call with the connected client and a completion source, and disconnects once the call's task is
 * complete. A client that cannot connect fails the task with status 17 (API not connected).
 */
public abstract class ApiClient<O extends ApiDefinition.Options> {
    private final Context context;
    private final ApiDefinition<O> api;
    private final O options;
    private final Settings settings;

    protected ApiClient(Context context, ApiDefinition<O> api, O options, Settings settings) {
        this.context = context;
        this.api = api;
        this.options = options;
        this.settings = settings;
    }

    protected <T> Task<T> executeCall(ServiceCall call) {
        TaskCompletionSource<T> source = new TaskCompletionSource<T>();
        CallConnection<T> connection = new CallConnection<T>(call, source);
        // The session tag is the class name of the Context passed in, such as an Activity
        // subclass.
        ClientSettings clientSettings = new ClientSettings.Builder()
                .setCallingPackage(this.context.getPackageName())
                .setSessionTag(this.context.getClass().getName())
                .build();
        // client is set before checkAvailabilityAndConnect because onConnected reads
        // connection.client both for the disconnect listener and for the call.
        connection.client = this.api.getClientBuilder().buildClient(this.context, this.context.getMainLooper(), clientSettings, this.options, connection, connection);
        connection.client.checkAvailabilityAndConnect();
        return source.getTask();
    }

    public static final class Settings {
        public static final Settings DEFAULT = new Settings();

        private Settings() {
        }
    }

    private static final class CallConnection<T> implements ConnectionCallbacks, ConnectionFailedListener {
        private final ServiceCall call;
        private final TaskCompletionSource<T> source;
        ApiDefinition.Client client;

        CallConnection(ServiceCall call, TaskCompletionSource<T> source) {
            this.call = call;
            this.source = source;
        }

        @Override
        public void onConnected(Bundle connectionHint) {
            // The listener runs on any outcome of the call's task (see Task).
            this.source.getTask().addOnCompleteListener(task -> this.client.disconnect());
            try {
                // The call gets the connected client and the same source whose task executeCall
                // returned, and it must complete that source itself.
                this.call.accept(this.client, this.source);
            } catch (RuntimeException e) {
                // The try form is used because the call may already have completed the source
                // before it threw.
                this.source.trySetException(e);
            }
        }

        @Override
        public void onConnectionSuspended(int cause) {
            // A suspension that comes after the call finished leaves the task's earlier outcome
            // unchanged, since trySetException is used.
            this.source.trySetException(new ApiException(new Status(CommonStatusCodes.INTERRUPTED, "connection suspended, cause " + cause)));
        }

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            this.source.trySetException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "connection failed with code " + connectionResult.getErrorCode())));
        }
    }
}
