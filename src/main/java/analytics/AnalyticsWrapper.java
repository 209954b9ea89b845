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
    public static AnalyticsWrapper create(Context context, String str, String str2, String str3, Bundle bundle) {
        return z1_2.else__2(context, str, str2, str3, bundle).strictfp__2();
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

    public void setCurrentScreen(Activity activity, String str, String str2) {
        delegate.return__2(activity, str, str2);
    }

    public List<Bundle> getConditionalUserProperties(String str, String str2) {
        return delegate.protected__2(str, str2);
    }

    public Map<String, Object> getUserProperties(String str, String str2, boolean z) {
        return delegate.if__3(str, str2, z);
    }

    public void setUserProperty(String str, String str2, Object obj) {
        // Always passes true as the fourth argument.
        delegate.class__2(str, str2, obj, true);
    }

    public void logEvent(String str, String str2, Bundle bundle) {
        delegate.private__2(str, str2, bundle);
    }

    public void setSessionTimeout(String s) {
        delegate.break__2(s);
    }

    public String getInstanceId() {
        return delegate.for__2();
    }

    public int getMaxUserProperties(String s) {
        return delegate.final__2(s);
    }

    /**
     * Final, so subclasses cannot intercept this toggle.
     */
    public final void setDataCollectionEnabled(boolean b) {
        delegate.super__2(b);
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

    public void logEventInternal(String str, String str2, Bundle bundle) {
        delegate.switch__2(str, str2, bundle);
    }

    public void setDefaultEventParams(Bundle bundle) {
        delegate.this__2(bundle, false);
    }
}
