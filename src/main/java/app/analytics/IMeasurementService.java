package app.analytics;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.measurement.internal.COm9;
import com.google.android.gms.measurement.internal.PRn;
import com.google.android.gms.measurement.internal.a9;
import com.google.android.gms.measurement.internal.i9;

import java.util.List;

/**
 * MeasurementServiceStub dispatches these methods by binder transaction code. Each parameter list
 * is in the order the stub reads the values from the parcel. Methods that return something have
 * the result written to the reply, and void ones only get the no-exception marker.
 */
public interface IMeasurementService extends IInterface {
    String getAppInstanceId(i9 appInfo);

    List getConditionalPropertiesByOrigin(String appId, String origin, String name);

    List getConditionalUserProperties(String origin, String name, i9 appInfo);

    byte[] getEventBytes(PRn event, String appId);

    void logEvent(PRn event, i9 appInfo);

    void setDefaultEventParams(Bundle params, i9 appInfo);

    void logEventAt(long timestamp, String name, String origin, String appId);

    List getUserPropertiesByOrigin(String appId, String origin, String name, boolean includeInternal);

    List getUserPropertiesForApp(i9 appInfo, boolean includeInternal);

    void registerListener(a9 listener, i9 appInfo);

    void initiateUpload(i9 appInfo);

    void deleteEventListener(PRn event, String appId, String origin);

    void resetAnalyticsData(i9 appInfo);

    void startUpload(i9 appInfo);

    void pingService(i9 appInfo);

    List getUserProperties(String origin, String name, boolean includeInternal, i9 appInfo);

    void setConditionalUserProperty(COm9 property, i9 appInfo);

    void unregisterEventHandler(COm9 property);
}
