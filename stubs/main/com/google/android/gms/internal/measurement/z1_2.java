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
 * it). Written from AnalyticsWrapper, its one caller: else__2 gives the one instance and
 * strictfp__2 a wrapper around it. Nothing is measured or sent: setters are ignored, getters give
 * null, empty or zero values.
 */
public final class z1_2 {
    private static z1_2 instance;

    private z1_2() {
    }

    public static synchronized z1_2 else__2(Context context, String origin, String name, String appId, Bundle params) {
        if (instance == null) {
            instance = new z1_2();
        }
        return instance;
    }

    public AnalyticsWrapper strictfp__2() {
        return new AnalyticsWrapper(this);
    }

    public void extends__2(String id) {
    }

    public String new__2() {
        return null;
    }

    public String synchronized__2() {
        return null;
    }

    public void return__2(Activity activity, String screenName, String screenClass) {
    }

    public List<Bundle> protected__2(String origin, String name) {
        return Collections.emptyList();
    }

    public Map<String, Object> if__3(String origin, String name, boolean includeInternal) {
        return Collections.emptyMap();
    }

    public void class__2(String origin, String name, Object value, boolean fromApp) {
    }

    public void private__2(String origin, String name, Bundle params) {
    }

    public void break__2(String value) {
    }

    public String for__2() {
        return null;
    }

    public int final__2(String origin) {
        return 0;
    }

    public void super__2(boolean enabled) {
    }

    public void abstract__2(Bundle property) {
    }

    public long while__2() {
        return 0L;
    }

    public void volatile__2(Bundle consent) {
    }

    public String catch__2() {
        return null;
    }

    public Bundle this__2(Bundle params, boolean read) {
        return null;
    }

    public String throw__2() {
        return null;
    }

    public void switch__2(String origin, String name, Bundle params) {
    }
}
