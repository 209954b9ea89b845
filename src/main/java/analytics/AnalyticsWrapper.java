package analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.MeasurementClient;

import java.util.List;
import java.util.Map;

/**
 * Each method forwards straight to the delegate and adds no checks or state of its own. Argument
 * order and the fixed flags below are passed on as they are.
 */
public class AnalyticsWrapper {

    private final MeasurementClient delegate;

    public AnalyticsWrapper(MeasurementClient delegate) {
        this.delegate = delegate;
    }

    /**
     * Builds the wrapper by calling MeasurementClient.getInstance and then getAnalyticsWrapper on its result.
     */
    public static AnalyticsWrapper create(Context context, String str, String str2, String str3, Bundle bundle) {
        return MeasurementClient.getInstance(context, str, str2, str3, bundle).getAnalyticsWrapper();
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

    public void setCurrentScreen(Activity activity, String str, String str2) {
        delegate.setCurrentScreen(activity, str, str2);
    }

    public List<Bundle> getConditionalUserProperties(String str, String str2) {
        return delegate.getConditionalUserProperties(str, str2);
    }

    public Map<String, Object> getUserProperties(String str, String str2, boolean z) {
        return delegate.getUserProperties(str, str2, z);
    }

    public void setUserProperty(String str, String str2, Object obj) {
        // Always passes true as the fourth argument.
        delegate.setUserProperty(str, str2, obj, true);
    }

    public void logEvent(String str, String str2, Bundle bundle) {
        delegate.logEvent(str, str2, bundle);
    }

    public void setSessionTimeout(String s) {
        delegate.setSessionTimeout(s);
    }

    public String getInstanceId() {
        return delegate.getInstanceId();
    }

    public int getMaxUserProperties(String s) {
        return delegate.getMaxUserProperties(s);
    }

    /**
     * Final, so subclasses cannot intercept this toggle.
     */
    public final void setDataCollectionEnabled(boolean b) {
        delegate.setDataCollectionEnabled(b);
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

    public void logEventInternal(String str, String str2, Bundle bundle) {
        delegate.logEventInternal(str, str2, bundle);
    }

    public void setDefaultEventParams(Bundle bundle) {
        delegate.defaultEventParams(bundle, false);
    }
}
