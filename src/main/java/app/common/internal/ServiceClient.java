/*
 * Manages a binding to a remote service and the service interface obtained through it. connect()
 * or checkAvailabilityAndConnect() move the state to connecting, setState binds through the
 * ConnectionManager using an endpoint built from the subclass's start actions, and
 * getRemoteService then asks the service broker for the service with a GetServiceRequest. Outcomes
 * of binding, brokering and suspension are not handled inline: they are posted as numbered
 * messages to a ClientHandler on the client's looper, each carrying the connectionCounter value
 * current when it was posted. disconnect() bumps that counter, cancels outstanding requests, drops
 * the broker and releases the binding. connectionStateLock covers the state, the service and the
 * current connection, while brokerLock covers the broker.
 */
package app.common.internal;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import component.Preconditions;
import app.cert.ApiAvailability;
import app.cert.ConnectionResult;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.concurrent.GuardedBy;

/**
 * Base class for clients that bind to a remote service and hand out its
 * IInterface through getService().
 *
 * <p>Subclasses implement getServiceDescriptor(), getStartServiceAction()
 * and createServiceInterface(IBinder).
 */
public abstract class ServiceClient<T extends IInterface> {
    public static final String[] GOOGLE_PLUS_REQUIRED_FEATURES = {"service_esmobile", "service_googleme"};
    /**
     * States 2 (remote connecting) and 3 (local connecting) have no named constants and appear as
     * literals; notifyServiceUnavailable also reuses the values 4 and 5 as handler message codes.
     */
    public static final int CONNECT_STATE_DISCONNECTED = 1;
    public static final int CONNECT_STATE_CONNECTED = 4;
    public static final int CONNECT_STATE_DISCONNECTING = 5;
    public static final String KEY_PENDING_INTENT = "pendingIntent";
    /**
     * Account name that getRemoteService substitutes when sign-in is required but getAccount()
     * returns null.
     */
    public static final String DEFAULT_ACCOUNT = "<<default account>>";
    /**
     * One shared zero-length array, returned by the default getApiFeatures and always sent as the
     * request's features field.
     */
    private static final Feature[] EMPTY_FEATURES = new Feature[0];
    /**
     * Built in the constructor on the client's looper, so every message posted to it is handled on
     * that looper's thread.
     */
    final Handler handler;
    /**
     * Written by setState when a bind starts and read again when that binding is released; it is
     * kept after a disconnect, which is why getEndpointPackageName checks isConnected first.
     */
    ConnectionEndpoint connectionEndpoint;
    protected ConnectionProgressCallbacks connectionProgressCallbacks; // supplied in checkAvailabilityAndConnect(...) and connect(...)
    /**
     * Each message posted to the handler carries its current value as arg1; setState also
     * increments it when it releases a binding that was still held before rebinding.
     */
    protected AtomicInteger connectionCounter = new AtomicInteger(0); // incremented on disconnect
    // Guards the connection state and the service
    private final Object connectionStateLock = new Object();
    // Guards the service broker
    private final Object brokerLock = new Object();
    // 1 disconnected, 2 remote connecting, 3 local connecting, 4 connected, 5 disconnecting
    @GuardedBy("connectionStateLock")
    private int connectState = CONNECT_STATE_DISCONNECTED;
    /**
     * Non-null exactly when connectState is 4, as setState checks on entry.
     */
    @GuardedBy("connectionStateLock")
    private T service;
    /**
     * Set through setServiceBroker, cleared by disconnect, and used by getRemoteService to send
     * requests.
     */
    @GuardedBy("brokerLock")
    private ServiceBroker serviceBroker;
    /**
     * The live ServiceConnectionImpl, non-null from a bind in setState until a move to state 1
     * releases it.
     */
    @GuardedBy("connectionStateLock")
    private ServiceConnectionImpl currentConnection;
    /**
     * Guarded by its own monitor: disconnect cancels every entry and empties the list while
     * holding it, and getPendingCallbacks hands out this same list.
     */
    private final ArrayList<ResultDeliverer<?>> outstandingRequests = new ArrayList<ResultDeliverer<?>>();
    private ConnectionResult connectionResult = null;
    /**
     * Set by notifyServiceUnavailable when it finds state 3; once true, canConnectToService
     * returns false.
     */
    private boolean stopping = false;
    /**
     * Written by setConnectionInfo; the readers below each copy it into a local first, so a
     * concurrent write can't change it between their null check and the field read.
     */
    private volatile ParcelableState connectionInfo = null;
    private final Context context;
    private final Looper looper;
    private final ConnectionManager connectionManager;
    /**
     * Consulted only by checkAvailabilityAndConnect, before any bind.
     */
    private final ApiAvailability availability;
    /**
     * Sent as the service id in every GetServiceRequest.
     */
    private final int gCoreServiceId;
    private final ConnectionCallbacks connectionCallbacks;
    private final ConnectionFailedListener connectionFailedListener;
    /**
     * May be null; getClientName then falls back to the context's class name.
     */
    private final String clientName;
    /**
     * The attribution tag sent with service requests.
     */
    private volatile String attributionTag;
    /**
     * @see #setLastFailedStatus(ConnectionResult)
     */
    private int lastFailedStatus;
    /**
     * The timestamp of the last time that the client connected, in {@link System#currentTimeMillis()}
     * represented in milliseconds.
     */
    private long lastConnectedTime;
    /**
     * The cause code of the last time the client was suspended.
     */
    private int lastSuspendedCause;
    /**
     * The timestamp of the last time that the client failed to connect, in
     * {@link System#currentTimeMillis()}
     * represented in milliseconds.
     */
    private long lastFailedTime;
    /**
     * The timestamp of the last time that the client was suspended, in {@link System#currentTimeMillis()}
     * represented in milliseconds.
     */
    private long lastSuspendedTime;
    /**
     * Only disconnect(String) writes this, so a plain disconnect() leaves the previous message in
     * place.
     */
    private volatile String lastDisconnectMessage = null;

    /**
     * Fetches the shared ConnectionManager and ApiAvailability singletons and, unlike the full
     * constructor, rejects null callbacks.
     */
    protected ServiceClient(Context context, Looper looper, int gCoreServiceId, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener, String clientName) {
        this(
                context,
                looper,
                ConnectionManager.getInstance(context),
                ApiAvailability.getInstance(),
                gCoreServiceId,
                Preconditions.checkNotNull(connectionCallbacks),
                Preconditions.checkNotNull(connectionFailedListener),
                clientName
        );
    }

    /**
     * Validates the context, looper, manager and availability, but leaves the callbacks and
     * clientName unchecked, so any of them may be null here.
     */
    protected ServiceClient(Context context, Looper looper, ConnectionManager connectionManager, ApiAvailability apiAvailability, int gCoreServiceId, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener, String clientName) {
        Preconditions.checkNotNull(context, "Context must not be null");
        this.context = context;
        Preconditions.checkNotNull(looper, "Looper must not be null");
        this.looper = looper;
        Preconditions.checkNotNull(connectionManager, "Supervisor must not be null");
        this.connectionManager = connectionManager;
        Preconditions.checkNotNull(apiAvailability, "API availability must not be null");
        this.availability = apiAvailability;
        // Creating the handler on the given looper fixes the thread on which every later message
        // is handled.
        this.handler = new ClientHandler(this, looper);
        this.gCoreServiceId = gCoreServiceId;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
        this.clientName = clientName;
    }

    /**
     * This and the static accessors below expose private fields to other classes in the package
     * without widening the fields.
     */
    static boolean isStopping(ServiceClient client) {
        return client.stopping;
    }

    static ConnectionFailedListener getConnectionFailedListener(ServiceClient client) {
        return client.connectionFailedListener;
    }

    static ConnectionResult getConnectionResult(ServiceClient client) {
        return client.connectionResult;
    }

    /**
     * True only when the client is not stopping, both the service descriptor and the local start
     * action are non-empty, and the descriptor names a class that Class.forName can load. With the
     * default getLocalStartServiceAction(), which returns null, this is always false.
     */
    static boolean canConnectToService(ServiceClient client) {
        boolean canConnect = false;
        if (!client.stopping && !TextUtils.isEmpty(client.getServiceDescriptor()) && !TextUtils.isEmpty(client.getLocalStartServiceAction())) {
            try {
                // Only whether the class loads matters; the loaded Class itself is discarded.
                Class.forName(client.getServiceDescriptor());
                canConnect = true;
            } catch (ClassNotFoundException e) {
                // the class is not available, so no connection is possible
            }
        }
        return canConnect;
    }

    static void setStateFromHandler(ServiceClient client, int state, IInterface service) {
        client.setState(state, null);
    }

    /**
     * Stores the info for every client, but only telemetry clients forward details' result to the
     * ResultHolder singleton, passing null when details is absent; with telemetry on,
     * connectionInfo itself must be non-null because its details field is read.
     */
    static void setConnectionInfo(ServiceClient client, ParcelableState connectionInfo) {
        client.connectionInfo = connectionInfo;
        if (client.usesClientTelemetry()) {
            TelemetryConfiguration details = connectionInfo.details;
            ResultHolder.getInstance().setResult((details == null) ? null : details.getResult());
        }
    }

    static ConnectionCallbacks getConnectionCallbacks(ServiceClient client) {
        return client.connectionCallbacks;
    }

    /**
     * Returns the live list rather than a copy; disconnect synchronizes on it while iterating.
     */
    static ArrayList getPendingCallbacks(ServiceClient client) {
        return client.outstandingRequests;
    }

    /**
     * Reads the state under the lock but acts on it outside the lock. A client in state 3 is
     * marked stopping, which makes canConnectToService return false from then on, and message 5
     * (the value of CONNECT_STATE_DISCONNECTING) is posted, which fails the connection with the
     * stored result. Any other state posts message 4 (CONNECT_STATE_CONNECTED), which fails it
     * with code 16. arg1 is the current counter and arg2 is 16.
     */
    static void notifyServiceUnavailable(ServiceClient client, int statusCode) {
        int what;
        // The lock is held only for the read, so the state can change before stopping is written
        // and the message is posted.
        synchronized (client.connectionStateLock) {
            what = client.connectState;
        }
        if (what == 3) { // local connecting
            client.stopping = true;
            what = CONNECT_STATE_DISCONNECTING;
        } else {
            what = CONNECT_STATE_CONNECTED;
        }
        client.handler.sendMessage(client.handler.obtainMessage(what, client.connectionCounter.get(), 16));
    }

    /**
     * Moves to the given state and performs its side effect under connectionStateLock: state 1
     * releases the current binding, states 2 and 3 bind a new ServiceConnectionImpl after
     * releasing any binding still held, and state 4 records the connect time. A bind that the
     * ConnectionManager refuses is not thrown; it is reported through notifyBindResult with status
     * 16 and the current counter.
     */
    private final void setState(int state, T t) {
        // The service must be non-null for state 4 and null for every other state; for example,
        // setState(1, null) passes, while setState(4, null) fails this precondition.
        Preconditions.checkState((state == CONNECT_STATE_CONNECTED) == (t != null));
        synchronized (this.connectionStateLock) {
            this.connectState = state;
            this.service = t;
            // Release passes the same action, package, flags, connection and client name that the
            // bind used, so the endpoint from the last bind must still be set.
            if (state == CONNECT_STATE_DISCONNECTED) {
                ServiceConnectionImpl connection = this.currentConnection;
                if (connection != null) {
                    String startServiceAction = this.connectionEndpoint.getAction();
                    Preconditions.checkNotNull(startServiceAction);
                    this.connectionManager.releaseConnection(startServiceAction, this.connectionEndpoint.getPackageName(), this.connectionEndpoint.getFlags(), connection, getClientName(), this.connectionEndpoint.usesDynamicLookup());
                    // Clearing the connection makes a repeated move to state 1 skip the release.
                    this.currentConnection = null;
                }
            } else if (state == 2 || state == 3) {
                // Reached on connect without a prior disconnect: the old binding is released and
                // the counter is bumped, so the new ServiceConnectionImpl gets a counter value
                // that differs from the old one's.
                if (this.currentConnection != null && this.connectionEndpoint != null) { // currently bound
                    String startServiceAction2 = this.connectionEndpoint.getAction();
                    String packageName = this.connectionEndpoint.getPackageName();
                    // The capacity is only a sizing hint, and String.valueOf turns a null action
                    // or package into the text "null".
                    StringBuilder sb = new StringBuilder(String.valueOf(startServiceAction2).length() + 70 + String.valueOf(packageName).length());
                    sb.append("Calling connect() while still connected, missing disconnect() for ").append(startServiceAction2).append(" on ").append(packageName);
                    Log.e("GmsClient", sb.toString());
                    String startServiceAction3 = this.connectionEndpoint.getAction();
                    Preconditions.checkNotNull(startServiceAction3);
                    this.connectionManager.releaseConnection(startServiceAction3, this.connectionEndpoint.getPackageName(), this.connectionEndpoint.getFlags(), this.currentConnection, getClientName(), this.connectionEndpoint.usesDynamicLookup());
                    this.connectionCounter.incrementAndGet();
                }
                // Created with the counter value after any increment above, which ties this
                // connection to that value.
                ServiceConnectionImpl serviceConnectionImpl = new ServiceConnectionImpl(this, this.connectionCounter.get());
                this.currentConnection = serviceConnectionImpl;
                ConnectionEndpoint connectionEndpoint;
                // connectState already holds the new state here. The local endpoint is therefore
                // chosen only for state 3, and only when a local start action exists; every other
                // case uses the remote package and start action.
                if (this.connectState == 3 && getLocalStartServiceAction() != null) {
                    // The local endpoint binds within the app's own package and never uses dynamic
                    // lookup.
                    connectionEndpoint = new ConnectionEndpoint(getContext().getPackageName(), getLocalStartServiceAction(), true, ConnectionManager.getBindFlags(), false);
                } else {
                    // The remote endpoint uses getServicePackageName() (by default
                    // com.google.android.gms) and getStartServiceAction().
                    connectionEndpoint = new ConnectionEndpoint(getServicePackageName(), getStartServiceAction(), false, ConnectionManager.getBindFlags(), usesDynamicLookup());
                }
                this.connectionEndpoint = connectionEndpoint;
                // Endpoints that report usesDynamicLookup() need getMinApkVersion() of at least 17895000.
                // A lower value fails here, before any bind is attempted.
                if (this.connectionEndpoint.usesDynamicLookup() && getMinApkVersion() < 17895000) { // dynamic lookup needs a newer apk
                    throw new IllegalStateException("Internal Error, the minimum apk version of this " + ("BaseGmsClient is too low to support dynamic lookup. Start service action: " + String.valueOf(this.connectionEndpoint.getAction())));
                }
                String startServiceAction5 = this.connectionEndpoint.getAction();
                Preconditions.checkNotNull(startServiceAction5);
                // bindService reports refusal by returning false rather than throwing;
                // currentConnection stays set to the new connection, so the next move to state 1
                // still releases it.
                if (!this.connectionManager.bindService(new ConnectionConfig(startServiceAction5, this.connectionEndpoint.getPackageName(), this.connectionEndpoint.getFlags(), this.connectionEndpoint.usesDynamicLookup()), serviceConnectionImpl, getClientName(), getServiceExecutor())) {
                    String startServiceAction4 = this.connectionEndpoint.getAction();
                    String packageName2 = this.connectionEndpoint.getPackageName();
                    StringBuilder sb2 = new StringBuilder(String.valueOf(startServiceAction4).length() + 34 + String.valueOf(packageName2).length());
                    sb2.append("unable to connect to service: ").append(startServiceAction4).append(" on ").append(packageName2);
                    Log.w("GmsClient", sb2.toString());
                    // Goes out as message 7 with the current counter in arg1.
                    notifyBindResult(16, null, this.connectionCounter.get());
                }
            } else if (state == CONNECT_STATE_CONNECTED) {
                // Only the timestamp is recorded here; the service was already stored above.
                Preconditions.checkNotNull(t);
                setConnectedTime(t);
            }
        }
    }

    static void setServiceBroker(ServiceClient client, ServiceBroker serviceBroker) {
        client.serviceBroker = serviceBroker;
    }

    /**
     * Moves to {@code newState} only while the client is still in {@code expectedState}.
     */
    static boolean setStateIfCurrent(ServiceClient client, int expectedState, int newState, IInterface iInterface) {
        // The check and the change happen under one hold of connectionStateLock, and setState
        // re-enters that lock (Java monitors are reentrant), so no other thread can change the
        // state in between. For example, with expected 2 and new 4, if disconnect has already
        // moved to 1, this returns false and nothing is stored.
        synchronized (client.connectionStateLock) {
            boolean changed;
            if (client.connectState != expectedState) {
                changed = false;
            } else {
                client.setState(newState, iInterface);
                changed = true;
            }
            return changed;
        }
    }

    static Object getBrokerLock(ServiceClient client) {
        return client.brokerLock;
    }

    static void setConnectionResult(ServiceClient client, ConnectionResult connectionResult) {
        client.connectionResult = connectionResult;
    }

    /**
     * Returning null keeps setState on the remote endpoint even in state 3 and makes
     * canConnectToService return false; subclasses override it to enable local binding.
     */
    protected String getLocalStartServiceAction() {
        return null;
    }

    /**
     * Checks the service against getMinApkVersion first: any non-zero code moves to state 1, which
     * releases any binding, and posts message 3 with that code instead of binding. On zero it
     * connects with a ServiceConnectionHandler, which goes on to getRemoteService when it receives
     * a successful result.
     */
    public void checkAvailabilityAndConnect() {
        int errorCode = availability.isGooglePlayServicesAvailable(context, getMinApkVersion());
        if (errorCode != 0) {
            setState(CONNECT_STATE_DISCONNECTED, null);
            notifyConnectionFailed(new ServiceConnectionHandler(), errorCode, null);
        } else {
            connect(new ServiceConnectionHandler());
        }
    }

    protected boolean usesLocalService() {
        return false;
    }

    /**
     * State 2 always selects the remote endpoint in setState, because the local one is chosen only
     * for state 3.
     */
    public void connect(ConnectionProgressCallbacks connectionProgressCallbacks) {
        Preconditions.checkNotNull(connectionProgressCallbacks, "Connection progress callbacks cannot be null.");
        this.connectionProgressCallbacks = connectionProgressCallbacks;
        setState(2, null);
    }

    /**
     * Replaces the stored progress callbacks and posts message 3 with the counter in arg1, the
     * result code in arg2 and the PendingIntent as obj; the state is not changed here.
     */
    protected void notifyConnectionFailed(ConnectionProgressCallbacks connectionProgressCallbacks, int connectionResultCode, PendingIntent pendingIntent) {
        Preconditions.checkNotNull(connectionProgressCallbacks, "Connection progress callbacks cannot be null.");
        this.connectionProgressCallbacks = connectionProgressCallbacks;
        this.handler.sendMessage(this.handler.obtainMessage(3, this.connectionCounter.get(), connectionResultCode, pendingIntent));
    }

    /**
     * statusCode reaches the handler wrapped in a StatusCallback rather than in arg2.
     */
    protected final void notifyBindResult(int statusCode, Bundle extras, int counter) {
        // counter goes in arg1 and arg2 is fixed at -1.
        this.handler.sendMessage(this.handler.obtainMessage(7, counter, -1, new StatusCallback(this, statusCode, null)));
    }

    /**
     * The value goes straight to bindService; ScopedServiceClient fixes it at null by making its
     * override final.
     */
    protected Executor getServiceExecutor() {
        return null;
    }

    /**
     * Cancels all outstanding requests, drops the service broker and unbinds.
     */
    public void disconnect() {
        // Incrementing first means every message posted from here on carries a counter that
        // differs from those already queued.
        this.connectionCounter.incrementAndGet();
        // Holding the list's monitor keeps other code that locks it from adding or removing
        // entries during the loop.
        synchronized (this.outstandingRequests) {
            int size = this.outstandingRequests.size();
            for (int i = 0; i < size; i++) {
                this.outstandingRequests.get(i).cancel();
            }
            this.outstandingRequests.clear();
        }
        synchronized (this.brokerLock) {
            this.serviceBroker = null;
        }
        // The state change comes last, after requests and broker are gone; state 1 releases the
        // binding.
        setState(CONNECT_STATE_DISCONNECTED, null);
    }

    public void disconnect(String message) {
        this.lastDisconnectMessage = message;
        disconnect();
    }

    protected String getServicePackageName() {
        return "com.google.android.gms";
    }

    /**
     * Output various service-related values for debugging purposes.
     *
     * @param prefix the indentation to use for each output line.
     * @param fd     the FileDescriptor for the tool driving the dump
     * @param writer where the output goes
     * @param args   additional arguments, like {@code -a} or {@code -h}; should not be given special
     *               meaning beyond "don't get upset"
     */
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        // Takes a snapshot of the state, service and broker under their own locks, then prints
        // without holding either.
        int state;
        T t;
        synchronized (this.connectionStateLock) {
            state = this.connectState;
            t = this.service;
        }
        IInterface iInterface;
        synchronized (this.brokerLock) {
            iInterface = this.serviceBroker;
        }
        writer.append(prefix).append("mConnectState=");
        switch (state) {
            case CONNECT_STATE_DISCONNECTING:
                writer.print("DISCONNECTING");
                break;
            case CONNECT_STATE_DISCONNECTED:
                writer.print("DISCONNECTED");
                break;
            case 2:
                writer.print("REMOTE_CONNECTING");
                break;
            case 3:
                writer.print("LOCAL_CONNECTING");
                break;
            case CONNECT_STATE_CONNECTED:
                writer.print("CONNECTED");
                break;
            default:
                writer.print("UNKNOWN");
                break;
        }
        writer.append(" mService=");
        if (t == null) {
            writer.append("null");
        } else {
            writer.append(getServiceDescriptor()).append("@").append(Integer.toHexString(System.identityHashCode(t.asBinder())));
        }
        writer.append(" mServiceBroker=");
        if (iInterface == null) {
            writer.println("null");
        } else {
            writer.append("IGmsServiceBroker@").println(Integer.toHexString(System.identityHashCode(iInterface.asBinder())));
        }
        // A new formatter is built for each dump call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        // Each timestamp line prints only when its time is above 0, and 0 means the event has not
        // happened; the line shows the raw milliseconds followed by the formatted date.
        if (this.lastConnectedTime > 0) {
            PrintWriter append = writer.append(prefix).append("lastConnectedTime=");
            String format = simpleDateFormat.format(new Date(this.lastConnectedTime));
            append.println(new StringBuilder(String.valueOf(format).length() + 21).append(this.lastConnectedTime).append(" ").append(format).toString());
        }
        if (this.lastSuspendedTime > 0) {
            writer.append(prefix).append("lastSuspendedCause=");
            // Cause 3 is the value getRemoteService passes to triggerConnectionSuspended on a
            // DeadObjectException; unrecognised causes print as plain numbers.
            switch (this.lastSuspendedCause) {
                case GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED:
                    writer.append("CAUSE_SERVICE_DISCONNECTED");
                    break;
                case GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST:
                    writer.append("CAUSE_NETWORK_LOST");
                    break;
                case 3:
                    writer.append("CAUSE_DEAD_OBJECT_EXCEPTION");
                    break;
                default:
                    writer.append(String.valueOf(this.lastSuspendedCause));
                    break;
            }
            PrintWriter append2 = writer.append(" lastSuspendedTime=");
            String format2 = simpleDateFormat.format(new Date(this.lastSuspendedTime));
            append2.println(new StringBuilder(String.valueOf(format2).length() + 21).append(this.lastSuspendedTime).append(" ").append(format2).toString());
        }
        if (this.lastFailedTime > 0) {
            writer.append(prefix).append("lastFailedStatus=").append(CommonStatusCodes.getStatusCodeString(this.lastFailedStatus));
            PrintWriter append3 = writer.append(" lastFailedTime=");
            String format3 = simpleDateFormat.format(new Date(this.lastFailedTime));
            append3.println(new StringBuilder(String.valueOf(format3).length() + 21).append(this.lastFailedTime).append(" ").append(format3).toString());
        }
    }

    /**
     * True for a minimum apk version of 211700000 or more; any such value also meets the 17895000
     * floor that setState enforces for dynamic lookup.
     */
    protected boolean usesDynamicLookup() {
        return getMinApkVersion() >= 211700000;
    }

    /**
     * The same name goes to both bindService and releaseConnection, so it has to stay stable
     * between them.
     */
    protected final String getClientName() {
        if (this.clientName == null) { // defaults to the context's class name
            return this.context.getClass().getName();
        }
        return this.clientName;
    }

    /**
     * With the default null, getRemoteService sends the default account when sign-in is required
     * and sends null when only an account is required.
     */
    public Account getAccount() {
        return null;
    }

    public Feature[] getApiFeatures() {
        return EMPTY_FEATURES;
    }

    /**
     * Returns null until setConnectionInfo has stored connection info.
     */
    public final Feature[] getAvailableFeatures() {
        ParcelableState info = this.connectionInfo;
        if (info == null) {
            return null;
        }
        return info.availableFeatures;
    }

    public Bundle getConnectionHint() {
        return null;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Valid only in state 4; in any other state it throws, even though the endpoint of the last
     * bind is still stored.
     */
    public String getEndpointPackageName() {
        if (isConnected()) {
            ConnectionEndpoint endpoint = this.connectionEndpoint;
            if (endpoint != null) {
                return endpoint.getPackageName();
            }
        }
        throw new RuntimeException("Failed to connect when checking package");
    }

    public int getGCoreServiceId() {
        return this.gCoreServiceId;
    }

    /**
     * @return the message passed to the last {@link #disconnect(String)} call
     */
    public String getLastDisconnectMessage() {
        return this.lastDisconnectMessage;
    }

    public final Looper getLooper() {
        return this.looper;
    }

    /**
     * Feeds the availability check, usesDynamicLookup and the dynamic lookup floor in setState.
     */
    public int getMinApkVersion() {
        return ApiAvailability.MIN_APK_VERSION;
    }

    protected abstract String getServiceDescriptor();

    /**
     * Builds a GetServiceRequest and sends it through the broker while holding brokerLock, with a
     * GetServiceCallback tied to the current counter. Only SecurityException escapes: a dead
     * binder posts suspension cause 3, other remote or runtime errors post message 1 with
     * INTERNAL_ERROR, and a null broker only logs.
     */
    public void getRemoteService(AccountAccessor accountAccessor, Set<Scope> scopes) {
        Bundle connectionHint = buildExtraArguments();
        // The attribution tag may be null if setAttributionTag was never called.
        GetServiceRequest getServiceRequest = new GetServiceRequest(this.gCoreServiceId, this.attributionTag);
        getServiceRequest.packageName = this.context.getPackageName();
        getServiceRequest.extras = connectionHint;
        // A null scope set leaves the request's scopes untouched, while an empty set sends a
        // zero-length array.
        if (scopes != null) {
            getServiceRequest.scopes = scopes.toArray(new Scope[scopes.size()]);
        }
        // Sign-in takes precedence over requiresAccount, and the account binder is attached only
        // when an accessor is given.
        if (requiresSignIn()) {
            Account account = getAccount();
            if (account == null) {
                account = new Account(DEFAULT_ACCOUNT, "com.google");
            } // default account of type com.google
            getServiceRequest.account = account;
            if (accountAccessor != null) {
                getServiceRequest.accountBinder = accountAccessor.asBinder();
            }
        } else if (requiresAccount()) {
            // Here a null account is sent as it is, with no default substituted.
            getServiceRequest.account = getAccount();
        }
        // features is always the empty array; the features from getApiFeatures() go in
        // apiFeatures.
        getServiceRequest.features = EMPTY_FEATURES;
        getServiceRequest.apiFeatures = getApiFeatures();
        if (usesClientTelemetry()) {
            getServiceRequest.ignoreCache = true;
        }
        try {
            // Holding brokerLock across the call keeps disconnect from clearing the broker
            // mid-request.
            synchronized (this.brokerLock) {
                if (this.serviceBroker != null) {
                    this.serviceBroker.getService(new GetServiceCallback(this, this.connectionCounter.get()), getServiceRequest);
                } else {
                    Log.w("GmsClient", "mServiceBroker is null, client disconnected");
                }
            }
        } catch (DeadObjectException e) { // the remote binder has died
            Log.w("GmsClient", "IGmsServiceBroker.getService failed", e);
            // Posts message 6 with the current counter and cause 3.
            triggerConnectionSuspended(3);
        } catch (SecurityException e2) {
            throw e2;
        } catch (RemoteException | RuntimeException e3) {
            Log.w("GmsClient", "IGmsServiceBroker.getService failed", e3);
            notifyServiceConnected(CommonStatusCodes.INTERNAL_ERROR, null, null, this.connectionCounter.get());
        }
    }

    /**
     * In state 5 this throws a DeadObjectException, which is a RemoteException the method does not
     * declare; every other state except 4 gets IllegalStateException from checkConnected.
     */
    public final T getService() {
        try {
            synchronized (this.connectionStateLock) {
                if (this.connectState == CONNECT_STATE_DISCONNECTING) {
                    throw new DeadObjectException();
                }
                checkConnected();
                T t = this.service;
                // Checks the invariant that setState keeps: a connected client always has a
                // non-null service.
                Preconditions.checkNotNull(t, "Client is connected but service is null");
                return t;
            }
        } catch (Throwable e) {
            // rethrows the checked DeadObjectException without declaring it
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Returns null once disconnect has cleared the broker.
     */
    public IBinder getServiceBrokerBinder() {
        synchronized (this.brokerLock) {
            if (this.serviceBroker == null) {
                return null;
            }
            return this.serviceBroker.asBinder();
        }
    }

    public Intent getSignInIntent() {
        throw new UnsupportedOperationException("Not a sign in API");
    }

    protected abstract String getStartServiceAction();

    /**
     * Returns null until connection info has been stored.
     */
    public TelemetryConfiguration getTelemetryConfiguration() {
        ParcelableState info = this.connectionInfo;
        if (info == null) {
            return null;
        }
        return info.details;
    }

    /**
     * Returns a fresh Bundle for each request, which subclasses can override to add entries.
     */
    protected Bundle buildExtraArguments() {
        return new Bundle();
    }

    public boolean hasConnectionInfo() {
        return this.connectionInfo != null;
    }

    public boolean isConnected() {
        boolean connected;
        synchronized (this.connectionStateLock) {
            connected = this.connectState == CONNECT_STATE_CONNECTED;
        }
        return connected;
    }

    /**
     * Both connecting states count, remote (2) and local (3).
     */
    public boolean isConnecting() {
        boolean connecting;
        synchronized (this.connectionStateLock) {
            connecting = this.connectState == 2 || this.connectState == 3;
        }
        return connecting;
    }

    /**
     * By default the callback is invoked synchronously on the caller's thread.
     */
    public void onUserSignOut(SignOutCallback callback) {
        callback.onSignOut();
    }

    public boolean providesSignIn() {
        return false;
    }

    /**
     * statusCode travels inside the ConnectedCallback, while counter goes in arg1.
     */
    protected void notifyServiceConnected(int statusCode, IBinder binder, Bundle extras, int counter) {
        this.handler.sendMessage(this.handler.obtainMessage(1, counter, -1, new ConnectedCallback(this, statusCode, binder, extras)));
    }

    public boolean requiresAccount() {
        return false;
    }

    public boolean requiresGooglePlayServices() {
        return true;
    }

    public boolean requiresSignIn() {
        return false;
    }

    protected final void checkConnected() {
        if (!isConnected()) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
    }

    public void setAttributionTag(String attributionTag) {
        this.attributionTag = attributionTag;
    }

    /**
     * dump prints the cause only once this time is non-zero.
     */
    protected void setSuspendedCause(int causeCode) {
        this.lastSuspendedCause = causeCode;
        this.lastSuspendedTime = System.currentTimeMillis();
    }

    protected abstract T createServiceInterface(IBinder binder);

    /**
     * Only the error code and time are kept; dump prints the code through
     * CommonStatusCodes.getStatusCodeString.
     */
    protected void setLastFailedStatus(ConnectionResult connectionResult) {
        this.lastFailedStatus = connectionResult.getErrorCode();
        this.lastFailedTime = System.currentTimeMillis();
    }

    protected Set<Scope> getScopes() {
        return Collections.emptySet();
    }

    /**
     * Posts message 6 with the counter in arg1 and the cause in arg2; it does not change the state
     * itself.
     */
    public void triggerConnectionSuspended(int cause) {
        handler.sendMessage(handler.obtainMessage(6, connectionCounter.get(), cause));
    }

    public boolean usesClientTelemetry() {
        return false;
    }

    /**
     * Called by setState on reaching state 4, while connectionStateLock is held.
     */
    protected void setConnectedTime(T t) {
        this.lastConnectedTime = System.currentTimeMillis();
    }

    /**
     * The cast to the inferred type parameter is unchecked and erased, so the original exception
     * is thrown unchanged; the RuntimeException return type exists only so callers can write
     * throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Callbacks for connection events, supplied to the constructor.
     */
    public interface ConnectionCallbacks {
        /**
         * Called when the client is connected to the service.
         *
         * @param connectionHint a bundle with connection info
         */
        void onConnected(Bundle connectionHint);

        /**
         * Called when the connection to the service is suspended.
         *
         * @param cause the suspension cause code
         */
        void onConnectionSuspended(int cause);
    }

    public interface SignOutCallback {
        void onSignOut();
    }

    /**
     * Listener for connection failures, called by ServiceConnectionHandler when a result is not a
     * success.
     */
    public interface ConnectionFailedListener {
        /**
         * Called when there was an error connecting the client to the service.
         */
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    /**
     * Requests the remote service on success, otherwise reports the failure to the failed listener.
     */
    public class ServiceConnectionHandler implements ConnectionProgressCallbacks {
        /**
         * On success it requests the service with no account accessor and the client's own scopes;
         * a failure with no listener set is dropped.
         */
        @Override
        public final void onComplete(ConnectionResult result) {
            if (result.isSuccess()) {
                getRemoteService(null, getScopes());
            } else if (getConnectionFailedListener(ServiceClient.this) != null) {
                getConnectionFailedListener(ServiceClient.this).onConnectionFailed(result);
            }
        }
    }

    /**
     * Receives the outcome of a connection attempt, stored in connectionProgressCallbacks.
     */
    public interface ConnectionProgressCallbacks {
        void onComplete(ConnectionResult result);
    }
}
