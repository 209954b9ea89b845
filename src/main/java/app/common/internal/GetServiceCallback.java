/*
 * Relays one broker answer to a ServiceClient. onServiceResultWithInfo stores the connection info
 * and then passes on to onServiceResult. onServiceResult hands status, binder, extras and the
 * saved counter to notifyServiceConnected and then drops the client, so only the first answer gets
 * through.
 */
package app.common.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import component.Preconditions;

/**
 * Receives the broker's answer to one getService request and hands it to the client, tagged with
 * the counter of the connection that asked.
 */
final class GetServiceCallback extends GmsCallbacksStub {
    private ServiceClient client;
    private final int counter;

    GetServiceCallback(ServiceClient client, int counter) {
        this.client = client;
        this.counter = counter;
    }

    @Override
    public final void onStatus(int statusCode, Bundle extras) {
        // Plain status callbacks are logged and dropped, and the client stays set.
        Log.w("GmsClient", "plain status callback " + statusCode + " ignored");
    }

    @Override
    public final void onServiceResult(int statusCode, IBinder serviceBinder, Bundle extras) {
        // A second answer finds client null and fails here instead of notifying twice.
        Preconditions.checkNotNull(this.client, "the service answer comes once per getRemoteService call");
        this.client.notifyServiceConnected(statusCode, serviceBinder, extras, this.counter);
        this.client = null;
    }

    @Override
    public final void onServiceResultWithInfo(int statusCode, IBinder serviceBinder, ParcelableState connectionInfo) {
        ServiceClient client = this.client;
        Preconditions.checkNotNull(client, "the service answer comes once per getRemoteService call");
        Preconditions.checkNotNull(connectionInfo);
        // This must come before onServiceResult, which clears this.client.
        ServiceClient.setConnectionInfo(client, connectionInfo);
        onServiceResult(statusCode, serviceBinder, connectionInfo.extras);
    }
}
