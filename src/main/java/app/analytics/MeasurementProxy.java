/*
 * Front end to measurement. It exposes a clock, app and instance identifiers, user and conditional
 * properties, event logging with an explicit origin, default parameters and session start and end
 * notices.
 */
package app.analytics;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementProxy {
    long getCurrentTime();

    String getAppIdentifier();

    String getAppInstanceIdentifier();

    String getAppName();

    List getConditionalProperties(String origin, String name);

    String getGmpAppId();

    /**
     * Takes an origin and returns how many user properties are allowed for it.
     */
    int getMaxUserProperties(String origin);

    Map getUserPropertyMap(String origin, String name, boolean includeInternal);

    void logEventFromApp(String origin, String name, Bundle params);

    void onSessionStart(String name);

    void onSessionEnd(String name);

    void setDefaultParams(Bundle params);

    void logEventWithOrigin(String origin, String name, Bundle params);
}
