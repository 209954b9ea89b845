/*
 * Receives one event's origin, name, parameters and timestamp in a single call.
 */
package app.analytics;

import android.os.Bundle;

public interface EventCallback {
    void onEvent(String origin, String name, Bundle params, long timestamp);
}
