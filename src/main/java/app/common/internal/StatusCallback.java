package app.common.internal;

import android.os.Bundle;

import app.cert.ConnectionResult;

public final class StatusCallback extends BaseCallback {

    final ServiceClient client2;

    public StatusCallback(ServiceClient client, int statusCode, Bundle bundle)
    {
        super(client, statusCode, null);
        this.client2 = client;
    }

    @Override
    protected final void onResult(ConnectionResult result)
    {
        // For a local service that can connect, the result is not reported and the state only
        // changes to 16.
        if ((client2.usesLocalService()) && (ServiceClient.canConnectToService(client2))) {
            ServiceClient.notifyConnectStateChanged(client2, 16);
        } else {
            client2.connectionProgressCallbacks.onComplete(result);
            client2.setLastFailedStatus(result);
        }
    }

    @Override
    protected final boolean canComplete()
    {
        // Completion always reports SUCCESS and returns true.
        client2.connectionProgressCallbacks.onComplete(ConnectionResult.SUCCESS);
        return true;
    }
}
