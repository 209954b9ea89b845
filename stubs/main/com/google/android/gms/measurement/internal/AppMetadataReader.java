package com.google.android.gms.measurement.internal;

import java.util.concurrent.Callable;

/**
 * Stand-in for a measurement-library callable that yields an app's metadata; no served jar holds
 * it (the measurement library is not in the build). Written from AppMetadataCallable; it yields
 * nothing.
 */
public final class AppMetadataReader implements Callable<Object> {
    private final MetadataService service;
    private final String appId;

    public AppMetadataReader(MetadataService service, String appId) {
        this.service = service;
        this.appId = appId;
    }

    @Override
    public Object call() {
        return null;
    }
}
