package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import analytics.AnalyticsWrapper;

/**
 * Stand-in for the measurement library's client core, which the build lacks (no registry serves
 * it). Written from AnalyticsWrapper, its one caller: getInstance gives the one instance and
 * getAnalyticsWrapper a wrapper around it. Nothing is measured or sent: setters are ignored,
 * getters give null, empty or zero values.
 */
public final class MeasurementClient {
    private static MeasurementClient instance;

    private MeasurementClient() {
    }

    public static synchronized MeasurementClient getInstance(Context context, String origin, String name, String appId, Bundle params) {
        if (instance == null) {
            instance = new MeasurementClient();
        }
        return instance;
    }

    public AnalyticsWrapper getAnalyticsWrapper() {
        return new AnalyticsWrapper(this);
    }

    public void setUserId(String id) {
    }

    public String getAppInstanceId() {
        return null;
    }

    public String getGmpAppId() {
        return null;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
    }

    public List<Bundle> getConditionalUserProperties(String origin, String name) {
        return Collections.emptyList();
    }

    public Map<String, Object> getUserProperties(String origin, String name, boolean includeInternal) {
        return Collections.emptyMap();
    }

    public void setUserProperty(String origin, String name, Object value, boolean fromApp) {
    }

    public void logEvent(String origin, String name, Bundle params) {
    }

    public void setSessionTimeout(String value) {
    }

    public String getInstanceId() {
        return null;
    }

    public int getMaxUserProperties(String origin) {
        return 0;
    }

    public void setDataCollectionEnabled(boolean enabled) {
    }

    public void setConditionalUserProperty(Bundle property) {
    }

    public long getSessionStartTime() {
        return 0L;
    }

    public void setConsent(Bundle consent) {
    }

    public String getAppVersion() {
        return null;
    }

    public Bundle defaultEventParams(Bundle params, boolean read) {
        return null;
    }

    public String getFirebaseInstanceIdToken() {
        return null;
    }

    public void logEventInternal(String origin, String name, Bundle params) {
    }
}
