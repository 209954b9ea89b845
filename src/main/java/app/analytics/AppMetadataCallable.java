/*
 * Callable that builds, on each call, a NamedCallable named "internal.appMetadata" that wraps a
 * new AppMetadataReader. The reader is built over the stored service and app ID, and both fields
 * are set once in the constructor.
 */
package app.analytics;

import com.google.android.gms.internal.measurement.NamedCallable;
import com.google.android.gms.measurement.internal.AppMetadataReader;
import com.google.android.gms.measurement.internal.MetadataService;

import java.util.concurrent.Callable;

public final class AppMetadataCallable implements Callable {
    public final String appId;
    public final MetadataService metadataService;

    public AppMetadataCallable(MetadataService service, String appId) {
        this.metadataService = service;
        this.appId = appId;
    }

    @Override
    public final Object call() {
        // New objects are made on every call and nothing is cached between calls.
        return new NamedCallable("internal.appMetadata", new AppMetadataReader(this.metadataService, this.appId));
    }
}
