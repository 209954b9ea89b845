/*
 * Turns a service status code and an extras bundle into a ConnectionResult for a ServiceClient.
 * When status is 0, deliverResult asks the subclass's canComplete. Only when that returns false
 * does it disconnect the client and report INTERNAL_ERROR. Any other status disconnects the client
 * and reports that status together with the bundle's pendingIntent.
 */
package app.common.internal;

import android.app.PendingIntent;
import android.os.Bundle;

import com.google.android.gms.common.api.CommonStatusCodes;

import app.cert.ConnectionResult;

abstract class BaseCallback extends ResultDeliverer {
    public final int statusCode;
    public final Bundle extras;
    final ServiceClient client;

    protected BaseCallback(ServiceClient serviceClient, int statusCode, Bundle bundle) {
        super(serviceClient, Boolean.TRUE);
        this.client = serviceClient;
        this.statusCode = statusCode;
        this.extras = bundle;
    }

    protected abstract void onResult(ConnectionResult connectionResult);

    protected abstract boolean canComplete();

    @Override
    protected final void deliverResult(Object listener) {
        ConnectionResult connectionResult;
        // For example, status 0 with canComplete returning true ends here without calling
        // onResult, which leaves the outcome to canComplete.
        if (this.statusCode == 0) {
            if (!canComplete()) {
                ServiceClient.setStateFromHandler(this.client, ServiceClient.CONNECT_STATE_DISCONNECTED, null);
                connectionResult = new ConnectionResult(CommonStatusCodes.INTERNAL_ERROR, null);
                onResult(connectionResult);
                return;
            }
            return;
        }
        ServiceClient.setStateFromHandler(this.client, ServiceClient.CONNECT_STATE_DISCONNECTED, null);
        PendingIntent pendingIntent = null;
        // Extras may be null. The result then carries no PendingIntent.
        if (this.extras != null) {
            pendingIntent = this.extras.getParcelable("pendingIntent");
        }
        connectionResult = new ConnectionResult(this.statusCode, pendingIntent);
        onResult(connectionResult);
    }

    @Override
    protected final void onCancelled() {
    }
}
