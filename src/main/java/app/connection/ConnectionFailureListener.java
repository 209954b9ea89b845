/*
 * Callback that receives the ConnectionResult of a failed connection.
 */
package app.connection;

import app.cert.ConnectionResult;

public interface ConnectionFailureListener {
    void onConnectionFailed(ConnectionResult connectionResult);
}
