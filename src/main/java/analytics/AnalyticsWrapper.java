/*
 * Forwards analytics calls to a MeasurementClient held in one final field. Most instance methods
 * pass their arguments straight through and return the delegate's result unchanged.
 * setUserProperty adds a fixed extra argument. The two default-event-parameter methods share one
 * delegate method and differ only by a boolean flag. The static factory gets its instance from
 * MeasurementClient instead of calling the constructor.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.MeasurementClient;

import java.util.List;
import java.util.Map;

public class AnalyticsWrapper {

    /**
     * Set once by the constructor and never reassigned; every instance method reads it.
     */
    private final MeasurementClient delegate;

    public AnalyticsWrapper(MeasurementClient delegate) {
        // No null check is made, so a null delegate shows up only later, as a NullPointerException
        // on the first forwarded call.
        this.delegate = delegate;
    }

    /**
     * Builds the wrapper by calling MeasurementClient.getInstance and then getAnalyticsWrapper on its result.
     */
    public static AnalyticsWrapper create(Context context, String origin, String name, String appId, Bundle params) {
        return MeasurementClient.getInstance(context, origin, name, appId, params).getAnalyticsWrapper();
    }

    public void setUserId(String id) {
        delegate.setUserId(id);
    }

    public String getAppInstanceId() {
        return delegate.getAppInstanceId();
    }

    public String getGmpAppId() {
        return delegate.getGmpAppId();
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        delegate.setCurrentScreen(activity, screenName, screenClass);
    }

    public List<Bundle> getConditionalUserProperties(String origin, String name) {
        return delegate.getConditionalUserProperties(origin, name);
    }

    public Map<String, Object> getUserProperties(String origin, String name, boolean includeInternal) {
        return delegate.getUserProperties(origin, name, includeInternal);
    }

    public void setUserProperty(String origin, String name, Object value) {
        // The fourth argument is fixed at true, so callers of this wrapper cannot pass any other
        // value for it.
        delegate.setUserProperty(origin, name, value, true);
    }

    public void logEvent(String origin, String name, Bundle params) {
        delegate.logEvent(origin, name, params);
    }

    public void setSessionTimeout(String value) {
        delegate.setSessionTimeout(value);
    }

    public String getInstanceId() {
        return delegate.getInstanceId();
    }

    public int getMaxUserProperties(String origin) {
        return delegate.getMaxUserProperties(origin);
    }

    /**
     * Declared final, unlike the other delegating methods, so a subclass cannot override it.
     */
    public final void setDataCollectionEnabled(boolean enabled) {
        delegate.setDataCollectionEnabled(enabled);
    }

    public void setConditionalUserProperty(Bundle bundle) {
        delegate.setConditionalUserProperty(bundle);
    }

    public long getSessionStartTime() {
        return delegate.getSessionStartTime();
    }

    public void setConsent(Bundle bundle) {
        delegate.setConsent(bundle);
    }

    public String getAppVersion() {
        return delegate.getAppVersion();
    }

    /**
     * Shares defaultEventParams with setDefaultEventParams and differs only by passing true instead of false.
     */
    public Bundle getDefaultEventParams(Bundle bundle) {
        return delegate.defaultEventParams(bundle, true);
    }

    public String getFirebaseInstanceIdToken() {
        return delegate.getFirebaseInstanceIdToken();
    }

    public void logEventInternal(String origin, String name, Bundle params) {
        delegate.logEventInternal(origin, name, params);
    }

    public void setDefaultEventParams(Bundle bundle) {
        // Uses the same delegate method as getDefaultEventParams but passes false, and the Bundle
        // that call returns is discarded here.
        delegate.defaultEventParams(bundle, false);
    }
}
