/*
 * Handles connection events that ServiceClient posts to its looper. Each message carries the
 * connection counter in arg1; a stale or out-of-state callback message is unregistered, not run.
 * Failure messages set the client's last failed status and notify connectionProgressCallbacks, and
 * a suspension walks the state through disconnecting to disconnected.
 */
package app.common.internal;

import android.app.PendingIntent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.api.CommonStatusCodes;

import app.cert.ConnectionResult;

/**
 * Runs what ServiceClient posts, on its looper. arg1 carries the connection counter; a message
 * from an older connection is dropped. 1 and 7 deliver a callback, 3 reports a failure code with
 * an optional resolution, 4 and 5 report the service unavailable, 6 a suspension.
 */
final class ClientHandler extends Handler {
    private final ServiceClient client;

    ClientHandler(ServiceClient client, Looper looper) {
        super(looper);
        this.client = client;
    }

    private static boolean isCallback(Message msg) {
        // Messages 1, 2 and 7 carry a ResultDeliverer in obj.
        return msg.what == 1 || msg.what == 2 || msg.what == 7;
    }

    private static void dropCallback(Message msg) {
        ((ResultDeliverer) msg.obj).unregister();
    }

    @Override
    public final void handleMessage(Message msg) {
        // For example, a message posted with arg1 3 after the counter moved to 4 belongs to an
        // older connection and is dropped.
        if (this.client.connectionCounter.get() != msg.arg1) {
            if (isCallback(msg)) {
                dropCallback(msg);
            }
            return;
        }
        int what = msg.what;
        // These four messages matter only while a connection is in progress. Once the client is
        // connected or disconnected they are dropped.
        if ((what == 1 || what == 7 || what == 4 || what == 5) && !this.client.isConnecting()) {
            if (isCallback(msg)) {
                dropCallback(msg);
            }
            return;
        }
        if (what == 4) {
            // For message 4, arg2 is stored as the error code, so the common branch below reports
            // it.
            ServiceClient.setConnectionResult(this.client, new ConnectionResult(msg.arg2, null));
        }
        if (what == 4 || what == 5) {
            ConnectionResult result = ServiceClient.getConnectionResult(this.client);
            if (result == null) {
                // For message 5 with no stored result, the failure is reported as INTERNAL_ERROR.
                result = new ConnectionResult(CommonStatusCodes.INTERNAL_ERROR, null);
            }
            this.client.connectionProgressCallbacks.onComplete(result);
            this.client.setLastFailedStatus(result);
            return;
        }
        if (what == 3) {
            PendingIntent pendingIntent = msg.obj instanceof PendingIntent ? (PendingIntent) msg.obj : null;
            ConnectionResult result = new ConnectionResult(msg.arg2, pendingIntent);
            this.client.connectionProgressCallbacks.onComplete(result);
            this.client.setLastFailedStatus(result);
            return;
        }
        if (what == 6) {
            // The state goes to disconnecting before onConnectionSuspended runs.
            ServiceClient.setStateFromHandler(this.client, ServiceClient.CONNECT_STATE_DISCONNECTING, null);
            if (ServiceClient.getConnectionCallbacks(this.client) != null) {
                ServiceClient.getConnectionCallbacks(this.client).onConnectionSuspended(msg.arg2);
            }
            this.client.setSuspendedCause(msg.arg2);
            // Moves to disconnected only if the state is still disconnecting, so a state that the
            // callback set, such as a new connect, is kept.
            ServiceClient.setStateIfCurrent(this.client, ServiceClient.CONNECT_STATE_DISCONNECTING, ServiceClient.CONNECT_STATE_DISCONNECTED, null);
            return;
        }
        // Message 2 is delivered only to a connected client. It falls through to the shared
        // delivery below.
        if (what == 2 && !this.client.isConnected()) {
            dropCallback(msg);
            return;
        }
        if (isCallback(msg)) {
            ((ResultDeliverer) msg.obj).deliverCallback();
            return;
        }
        Log.w("GmsClient", "unknown message " + what);
    }
}
