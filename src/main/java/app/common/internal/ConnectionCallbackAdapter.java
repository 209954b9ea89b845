/*
 * Adapts a ConnectionFailureListener to ServiceClient.ConnectionFailedListener, passing each
 * failure's ConnectionResult to the delegate unchanged.
 */
package app.common.internal;

import app.cert.ConnectionResult;
import app.connection.ConnectionFailureListener;

final class ConnectionCallbackAdapter implements ServiceClient.ConnectionFailedListener {
  final ConnectionFailureListener delegate;

  ConnectionCallbackAdapter(final ConnectionFailureListener delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void onConnectionFailed(final ConnectionResult connectionResult) {
    this.delegate.onConnectionFailed(connectionResult);
  }
}
