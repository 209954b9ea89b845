/*
 * Receives an event with its origin, name, parameters and timestamp in one callback.
 */
package app.analytics;

import android.os.Bundle;

public interface TimedEventListener {
    void onTimedEvent(String origin, String name, Bundle params, long timestamp);
}
