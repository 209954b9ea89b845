/*
 * Tracks one bound service for a ConnectionConfig key and fans its ServiceConnection callbacks out
 * to every registered connection. bind sets state 3 and asks the owner's connection tracker to
 * bind. On success it posts message 1, keyed by the config, as a bind timeout; onServiceConnected,
 * onServiceDisconnected and unbind remove that message. State becomes 1 when connected and 2 after
 * a disconnect, an unbind or a failed bind. Both callbacks run under the owner's lock while
 * iterating the connections.
 */
package app.common.internal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

final class ServiceConnectionTracker implements ServiceConnection, ConnectionHolder {
  final ConnectionManager owner;

  private final ConnectionConfig key;
  private boolean bound;
  private IBinder binder;
  /**
   * Maps each caller's connection to the ServiceConnection that receives forwarded callbacks; only
   * the values are called.
   */
  private final Map<ServiceConnection, ServiceConnection> connections;
  private int state;
  private ComponentName componentName;

  public ServiceConnectionTracker(final ConnectionManager owner, final ConnectionConfig connectionKey) {
    this.owner = owner;
    this.key = connectionKey;
    this.connections = new HashMap<ServiceConnection, ServiceConnection>();
    // Starts at 2, the same state that unbind and a disconnect restore.
    this.state = 2;
  }

  public final IBinder getBinder() {
    return this.binder;
  }

  public final boolean isEmpty() {
    return this.connections.isEmpty();
  }

  public final void removeConnection(final ServiceConnection serviceConnection, final String tag) {
    this.connections.remove(serviceConnection);
  }

  public final void unbind(final String tag) {
    // Cancels the pending bind timeout before releasing, so it cannot fire for a tracker that is
    // already unbound.
    ConnectionManager.getHandler(this.owner).removeMessages(1, this.key);
    final ConnectionManager owner = this.owner;
    ConnectionManager.getConnectionTracker(owner).release(ConnectionManager.getContext(owner), this);
    this.bound = false;
    this.state = 2;
  }

  public final int getState() {
    return this.state;
  }

  public final boolean hasConnection(final ServiceConnection serviceConnection) {
    return this.connections.containsKey(serviceConnection);
  }

  @Override
  public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
    synchronized (ConnectionManager.getLock(this.owner)) {
      ConnectionManager.getHandler(this.owner).removeMessages(1, this.key);
      this.binder = binder;
      this.componentName = componentName;
      // Each registered connection gets the same binder and component; state turns 1 only after
      // all of them are notified.
      for (final ServiceConnection serviceConnection : this.connections.values()) {
        serviceConnection.onServiceConnected(componentName, binder);
      }
      this.state = 1;
    }
  }

  @Override
  public final void onServiceDisconnected(final ComponentName componentName) {
    synchronized (ConnectionManager.getLock(this.owner)) {
      ConnectionManager.getHandler(this.owner).removeMessages(1, this.key);
      this.binder = null;
      this.componentName = componentName;
      for (final ServiceConnection serviceConnection : this.connections.values()) {
        serviceConnection.onServiceDisconnected(componentName);
      }
      this.state = 2;
    }
  }

  public final void addConnection(final ServiceConnection k, final ServiceConnection v, final String tag) {
    this.connections.put(k, v);
  }

  public final void bind(final String tag, final Executor executor) {
    // 3 marks a bind in progress until onServiceConnected sets 1 or a failure resets it to 2.
    this.state = 3;
    final ConnectionManager owner = this.owner;
    this.bound = ConnectionManager.getConnectionTracker(owner).acquire(ConnectionManager.getContext(owner), tag, this.key.getBindIntent(ConnectionManager.getContext(owner)), this, this.key.getFlags(), executor);
    if (this.bound) {
      // schedule the bind timeout message
      final Message obtainMessage = ConnectionManager.getHandler(this.owner).obtainMessage(1, this.key);
      ConnectionManager.getHandler(this.owner).sendMessageDelayed(obtainMessage, ConnectionManager.getBindTimeout(this.owner));
      return;
    }
    // Binding was refused: state returns to 2 and the tracker is released anyway, ignoring an
    // IllegalArgumentException from release.
    this.state = 2;
    try {
      final ConnectionManager manager = this.owner;
      ConnectionManager.getConnectionTracker(manager).release(ConnectionManager.getContext(manager), this);
    }
    catch (IllegalArgumentException ex) {}
  }

  public final boolean isBound() {
    return this.bound;
  }

  public final ComponentName getComponentName() {
    return this.componentName;
  }
}
