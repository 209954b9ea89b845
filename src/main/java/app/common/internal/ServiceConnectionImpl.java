package app.common.internal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The binding of one connect attempt, tagged with the client's counter at that time. A bound
 * broker is stored in the client and reported as status 0, which asks it for the service.
 */
final class ServiceConnectionImpl implements ServiceConnection {
    private final ServiceClient client;
    private final int counter;

    ServiceConnectionImpl(ServiceClient client, int counter) {
        this.client = client;
        this.counter = counter;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        if (binder == null) {
            ServiceClient.notifyServiceUnavailable(this.client, 16);
            return;
        }
        synchronized (ServiceClient.getBrokerLock(this.client)) {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            ServiceClient.setServiceBroker(this.client, local instanceof ServiceBroker ? (ServiceBroker) local : new GmsServiceBrokerProxy(binder));
        }
        this.client.notifyBindResult(0, null, this.counter);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        synchronized (ServiceClient.getBrokerLock(this.client)) {
            ServiceClient.setServiceBroker(this.client, null);
        }
        // Cause 1: the service was disconnected.
        this.client.handler.sendMessage(this.client.handler.obtainMessage(6, this.counter, GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED));
    }
}
