/*
 * Handles the broker's reply to a connect request. BaseCallback decides, from the status code,
 * between onResult for a failure and canComplete for a success. onResult tells the failure
 * listener and records the status. canComplete checks the binder's descriptor, wraps it, switches
 * the client to connected and fires onConnected.
 */
package app.common.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import app.cert.ConnectionResult;
import component.Preconditions;

/**
 * The broker's answer: status 0 with the service binder connects the client, anything else fails.
 */
final class ConnectedCallback extends BaseCallback {
    private final IBinder binder;

    ConnectedCallback(ServiceClient client, int statusCode, IBinder binder, Bundle extras) {
        super(client, statusCode, extras);
        this.binder = binder;
    }

    @Override
    protected final void onResult(ConnectionResult connectionResult) {
        // The failure listener is optional, so a client built without one only records the status.
        if (ServiceClient.getConnectionFailedListener(this.client) != null) {
            ServiceClient.getConnectionFailedListener(this.client).onConnectionFailed(connectionResult);
        }
        this.client.setLastFailedStatus(connectionResult);
    }

    /**
     * The binder must name the interface the client expects (getServiceDescriptor); then the
     * client moves from connecting to connected and its callbacks hear of it.
     */
    @Override
    protected final boolean canComplete() {
        try {
            IBinder service = this.binder;
            // A success reply without a binder fails here with an exception rather than
            // connecting.
            Preconditions.checkNotNull(service);
            String descriptor = service.getInterfaceDescriptor();
            if (!this.client.getServiceDescriptor().equals(descriptor)) {
                Log.w("GmsClient", "service descriptor mismatch: " + this.client.getServiceDescriptor() + " vs. " + descriptor);
                return false;
            }
            IInterface serviceInterface = this.client.createServiceInterface(service);
            // The state becomes connected only if it is 2 or 3 at this moment. Otherwise the state
            // changed meanwhile, and false is returned without any onConnected.
            if (serviceInterface == null || !(ServiceClient.setStateIfCurrent(this.client, 2, ServiceClient.CONNECT_STATE_CONNECTED, serviceInterface)
                    || ServiceClient.setStateIfCurrent(this.client, 3, ServiceClient.CONNECT_STATE_CONNECTED, serviceInterface))) {
                return false;
            }
            // A successful connect clears any earlier stored result, so a later message 5 does not
            // report a stale error.
            ServiceClient.setConnectionResult(this.client, null);
            Bundle connectionHint = this.client.getConnectionHint();
            if (ServiceClient.getConnectionCallbacks(this.client) != null) {
                ServiceClient.getConnectionCallbacks(this.client).onConnected(connectionHint);
            }
            return true;
        } catch (RemoteException e) {
            Log.w("GmsClient", "service probably died");
            return false;
        }
    }
}
