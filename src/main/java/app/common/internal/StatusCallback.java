package app.common.internal;

import android.os.Bundle;

import app.cert.ConnectionResult;

public final class StatusCallback extends BaseCallback {

    public StatusCallback(ServiceClient client, int statusCode, Bundle bundle)
    {
        super(client, statusCode, null);
    }

    @Override
    protected final void onResult(ConnectionResult result)
    {
        // For a local service that can connect, the result is not reported; the connection is
        // failed through notifyServiceUnavailable instead.
        if ((client.usesLocalService()) && (ServiceClient.canConnectToService(client))) {
            ServiceClient.notifyServiceUnavailable(client, 16);
        } else {
            client.connectionProgressCallbacks.onComplete(result);
            client.setLastFailedStatus(result);
        }
    }

    @Override
    protected final boolean canComplete()
    {
        // Completion always reports SUCCESS and returns true.
        client.connectionProgressCallbacks.onComplete(ConnectionResult.SUCCESS);
        return true;
    }
}
