package com.google.android.gms.measurement.internal;

import java.util.concurrent.Callable;

/**
 * Stand-in for a measurement-library callable that yields an app's metadata; no served jar holds
 * it (the measurement library is not in the build). Written from AppMetadataCallable; it yields
 * nothing.
 */
public final class v3_2 implements Callable<Object> {
    private final z3_2 service;
    private final String appId;

    public v3_2(z3_2 service, String appId) {
        this.service = service;
        this.appId = appId;
    }

    @Override
    public Object call() {
        return null;
    }
}
