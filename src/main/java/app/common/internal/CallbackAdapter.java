package app.common.internal;

import android.os.Bundle;

import app.connection.ConnectionListener;

/**
 * Forwards ServiceClient callbacks to a ConnectionListener with the same bundle or cause.
 */
final class CallbackAdapter implements ServiceClient.ConnectionCallbacks {
  final ConnectionListener delegate;

  CallbackAdapter(final ConnectionListener delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void onConnectionSuspended(final int cause) {
    this.delegate.onConnectionSuspended(cause);
  }

  @Override
  public final void onConnected(final Bundle bundle) {
    this.delegate.onConnected(bundle);
  }
}
