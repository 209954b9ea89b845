package app.common.internal;

import app.connection.ConnectionFailureListener;

/**
 * Told when a client fails to connect.
 */
public interface ConnectionFailedListener extends ConnectionFailureListener {
}
