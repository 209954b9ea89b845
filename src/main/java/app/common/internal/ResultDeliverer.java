/*
 * Base for a result handed once to a listener. The constructor adds it to the client's
 * pending-callback list. deliverCallback passes the listener to deliverResult, or calls
 * onCancelled when the listener is null, then marks the result delivered and unregisters it.
 */
package app.common.internal;

import android.util.Log;

/**
 * A result waiting to be handed to a listener. It is listed among the client's pending callbacks
 * until delivered; cancel drops the listener, so a later delivery only calls onCancelled.
 */
abstract class ResultDeliverer<L> {
    private final ServiceClient client;
    private L listener;
    private boolean delivered;

    ResultDeliverer(ServiceClient client, L listener) {
        this.client = client;
        this.listener = listener;
        this.delivered = false;
        synchronized (ServiceClient.getPendingCallbacks(client)) {
            ServiceClient.getPendingCallbacks(client).add(this);
        }
    }

    protected abstract void deliverResult(L listener);

    protected abstract void onCancelled();

    public final void deliverCallback() {
        L current;
        synchronized (this) {
            current = this.listener;
            // After a first delivery, unregister has already nulled the listener, so a repeat call
            // only logs here and then reaches onCancelled.
            if (this.delivered) {
                Log.w("GmsClient", "callback delivered more than once: " + this);
            }
        }
        if (current != null) {
            try {
                deliverResult(current);
            } catch (RuntimeException e) {
                onCancelled();
                throw e;
            }
        } else {
            onCancelled();
        }
        synchronized (this) {
            this.delivered = true;
        }
        unregister();
    }

    public final void unregister() {
        cancel();
        synchronized (ServiceClient.getPendingCallbacks(this.client)) {
            ServiceClient.getPendingCallbacks(this.client).remove(this);
        }
    }

    public final void cancel() {
        synchronized (this) {
            this.listener = null;
        }
    }
}
