/*
 * Callbacks for a connection that is made or suspended.
 */
package app.connection;

import android.os.Bundle;

public interface ConnectionListener {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}
