/*
 * Binder interface to the measurement service. Its methods log events and set user and conditional
 * user properties, then read them back by app metadata or by app ID and origin. Others return the
 * app instance ID, serialize an event to bytes, and start uploads or reset data.
 * MeasurementServiceStub maps incoming transaction codes onto these methods.
 */
package app.analytics;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.measurement.internal.ConditionalUserPropertyParcel;
import com.google.android.gms.measurement.internal.EventParcel;
import com.google.android.gms.measurement.internal.UserPropertyParcel;
import com.google.android.gms.measurement.internal.AppMetadata;

import java.util.List;

public interface IMeasurementService extends IInterface {
    /**
     * Reached through transaction code 11, which writes the returned string into the reply.
     */
    String getAppInstanceId(AppMetadata appInfo);

    List getConditionalPropertiesByOrigin(String appId, String origin, String name);

    List getConditionalUserProperties(String origin, String name, AppMetadata appInfo);

    /**
     * Returns the event encoded as bytes, which code 9 writes back with writeByteArray.
     */
    byte[] getEventBytes(EventParcel event, String appId);

    void logEvent(EventParcel event, AppMetadata appInfo);

    void setDefaultEventParams(Bundle params, AppMetadata appInfo);

    void logEventAt(long timestamp, String name, String origin, String appId);

    List getUserPropertiesByOrigin(String appId, String origin, String name, boolean includeInternal);

    List getUserPropertiesForApp(AppMetadata appInfo, boolean includeInternal);

    void setUserProperty(UserPropertyParcel property, AppMetadata appInfo);

    void initiateUpload(AppMetadata appInfo);

    void logEventForApp(EventParcel event, String appId, String origin);

    void resetAnalyticsData(AppMetadata appInfo);

    void startUpload(AppMetadata appInfo);

    void pingService(AppMetadata appInfo);

    List getUserProperties(String origin, String name, boolean includeInternal, AppMetadata appInfo);

    void setConditionalUserProperty(ConditionalUserPropertyParcel property, AppMetadata appInfo);

    /**
     * Overload without app metadata, dispatched by code 13, while code 12 calls the two-argument
     * form.
     */
    void setConditionalUserProperty(ConditionalUserPropertyParcel property);
}
