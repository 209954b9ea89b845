package app.common.internal;

import app.connection.ConnectionListener;

/**
 * Told when a client connects or its connection is suspended.
 */
public interface ConnectionCallbacks extends ConnectionListener {
}
