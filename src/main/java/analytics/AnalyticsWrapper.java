package analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.z1_2;

import java.util.List;
import java.util.Map;

/**
 * Each method forwards straight to the delegate and adds no checks or state of its own. Argument
 * order and the fixed flags below are passed on as they are.
 */
public class AnalyticsWrapper {

    private final z1_2 delegate;

    public AnalyticsWrapper(z1_2 delegate) {
        this.delegate = delegate;
    }

    /**
     * Builds the wrapper by calling z1_2.else__2 and then strictfp__2 on its result.
     */
    public static AnalyticsWrapper create(Context context, String origin, String name, String appId, Bundle params) {
        return z1_2.else__2(context, origin, name, appId, params).strictfp__2();
    }

    public void setUserId(String id) {
        delegate.extends__2(id);
    }

    public String getAppInstanceId() {
        return delegate.new__2();
    }

    public String getGmpAppId() {
        return delegate.synchronized__2();
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        delegate.return__2(activity, screenName, screenClass);
    }

    public List<Bundle> getConditionalUserProperties(String origin, String name) {
        return delegate.protected__2(origin, name);
    }

    public Map<String, Object> getUserProperties(String origin, String name, boolean includeInternal) {
        return delegate.if__3(origin, name, includeInternal);
    }

    public void setUserProperty(String origin, String name, Object value) {
        // Always passes true as the fourth argument.
        delegate.class__2(origin, name, value, true);
    }

    public void logEvent(String origin, String name, Bundle params) {
        delegate.private__2(origin, name, params);
    }

    public void setSessionTimeout(String value) {
        delegate.break__2(value);
    }

    public String getInstanceId() {
        return delegate.for__2();
    }

    public int getMaxUserProperties(String origin) {
        return delegate.final__2(origin);
    }

    /**
     * Final, so subclasses cannot intercept this toggle.
     */
    public final void setDataCollectionEnabled(boolean enabled) {
        delegate.super__2(enabled);
    }

    public void setConditionalUserProperty(Bundle bundle) {
        delegate.abstract__2(bundle);
    }

    public long getSessionStartTime() {
        return delegate.while__2();
    }

    public void setConsent(Bundle bundle) {
        delegate.volatile__2(bundle);
    }

    public String getAppVersion() {
        return delegate.catch__2();
    }

    /**
     * Shares this__2 with setDefaultEventParams and differs only by passing true instead of false.
     */
    public Bundle getDefaultEventParams(Bundle bundle) {
        return delegate.this__2(bundle, true);
    }

    public String getFirebaseInstanceIdToken() {
        return delegate.throw__2();
    }

    public void logEventInternal(String origin, String name, Bundle params) {
        delegate.switch__2(origin, name, params);
    }

    public void setDefaultEventParams(Bundle bundle) {
        delegate.this__2(bundle, false);
    }
}
