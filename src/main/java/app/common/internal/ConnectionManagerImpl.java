/*
 * Keeps a map from each ConnectionConfig to a ServiceConnectionTracker, so that clients with equal
 * configs share one binding. bindService adds a ServiceConnection to the tracker, creating and
 * binding it first if needed. unbindService removes the connection and, once none remain,
 * schedules message 0. Message 1 reports a bind that is still pending as a disconnect. All map
 * access is synchronized on the map, because handleMessage runs on the handler's looper while bind
 * and unbind run on their callers' threads.
 */
package app.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.Executor;

import component.Preconditions;

/**
 * Shares one binding per ConnectionConfig among its clients. The last client to leave starts a
 * delayed unbind (message 0); a bind that does not connect in time is reported as disconnected
 * (message 1).
 */
final class ConnectionManagerImpl extends ConnectionManager implements Handler.Callback {
    /**
     * One entry per distinct config. An entry leaves the map only through message 0.
     */
    final HashMap<ConnectionConfig, ServiceConnectionTracker> trackers = new HashMap<ConnectionConfig, ServiceConnectionTracker>();
    final Context context;
    final Handler handler;
    final ConnectionTracker connectionTracker;
    /**
     * Delays are in milliseconds: 5000 is five seconds to wait before unbinding an unused binding,
     * and bindTimeout's 300000 is five minutes.
     */
    final long unbindDelay;
    final long bindTimeout;

    ConnectionManagerImpl(Context context, Looper looper) {
        // The application context is kept when there is one, so a binding can outlive the Activity
        // or Service that first asked for it.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.handler = new Handler(looper, this);
        this.connectionTracker = ConnectionTracker.getInstance();
        this.unbindDelay = 5000L;
        this.bindTimeout = 300000L;
    }

    @Override
    protected final boolean bindService(ConnectionConfig config, ServiceConnection serviceConnection, String tag, Executor executor) {
        Preconditions.checkNotNull(serviceConnection, "ServiceConnection must not be null");
        synchronized (this.trackers) {
            ServiceConnectionTracker tracker = this.trackers.get(config);
            if (tracker == null) {
                tracker = new ServiceConnectionTracker(this, config);
                // The connection is added before bind, so the tracker already knows it when the
                // bind result arrives.
                tracker.addConnection(serviceConnection, serviceConnection, tag);
                tracker.bind(tag, executor);
                this.trackers.put(config, tracker);
            } else {
                // A waiting unbind is dropped, since the binding is in use again.
                this.handler.removeMessages(0, config);
                // Binding the same ServiceConnection twice to one config is rejected.
                if (tracker.hasConnection(serviceConnection)) {
                    throw new IllegalStateException("connection already bound for " + config);
                }
                tracker.addConnection(serviceConnection, serviceConnection, tag);
                int state = tracker.getState();
                // In state 1 the tracker already has a binder, and the new connection hears of it
                // at once. In state 2 the tracker binds again. Other states need nothing here.
                if (state == 1) {
                    serviceConnection.onServiceConnected(tracker.getComponentName(), tracker.getBinder());
                } else if (state == 2) {
                    tracker.bind(tag, executor);
                }
            }
            // Example: when a second client binds while the tracker is in state 1, it gets
            // onServiceConnected right away, and this returns the tracker's bound flag.
            return tracker.isBound();
        }
    }

    @Override
    protected final void unbindService(ConnectionConfig config, ServiceConnection serviceConnection, String tag) {
        Preconditions.checkNotNull(serviceConnection, "ServiceConnection must not be null");
        synchronized (this.trackers) {
            ServiceConnectionTracker tracker = this.trackers.get(config);
            if (tracker == null) {
                // Unbinding a config that has no tracker, or a connection that the tracker does
                // not hold, is treated as misuse and throws.
                throw new IllegalStateException("no binding for " + config);
            }
            if (!tracker.hasConnection(serviceConnection)) {
                throw new IllegalStateException("connection not bound for " + config);
            }
            tracker.removeConnection(serviceConnection, tag);
            if (tracker.isEmpty()) {
                // Example: if the last of two clients unbinds at time t, the binding is released
                // at t plus 5000 ms unless a bindService for the same config removes this message
                // first.
                this.handler.sendMessageDelayed(this.handler.obtainMessage(0, config), this.unbindDelay);
            }
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                synchronized (this.trackers) {
                    ConnectionConfig config = (ConnectionConfig) msg.obj;
                    ServiceConnectionTracker tracker = this.trackers.get(config);
                    // The tracker is checked again when the message fires: it is dropped only if
                    // still empty, and unbound only if it is actually bound.
                    if (tracker != null && tracker.isEmpty()) {
                        if (tracker.isBound()) {
                            tracker.unbind("GmsClientSupervisor");
                        }
                        this.trackers.remove(config);
                    }
                }
                return true;
            }
            case 1: {
                synchronized (this.trackers) {
                    ConnectionConfig config = (ConnectionConfig) msg.obj;
                    ServiceConnectionTracker tracker = this.trackers.get(config);
                    // Only a tracker still in state 3 is timed out, so a bind that connected
                    // meanwhile is left alone.
                    if (tracker != null && tracker.getState() == 3) {
                        Log.e("GmsClientSupervisor", "bind timed out for " + config);
                        ComponentName componentName = tracker.getComponentName();
                        if (componentName == null) {
                            // A fallback name is used because onServiceDisconnected needs a
                            // component even when the bind never reported one.
                            componentName = new ComponentName("com.google.android.gms", "unknown");
                        }
                        tracker.onServiceDisconnected(componentName);
                    }
                }
                return true;
            }
            default:
                // Returning false lets the Handler pass unknown messages to its own handleMessage.
                return false;
        }
    }
}
