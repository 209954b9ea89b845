package app.analytics;

import com.google.android.gms.internal.measurement.le;
import com.google.android.gms.measurement.internal.v3_2;
import com.google.android.gms.measurement.internal.z3_2;

import java.util.concurrent.Callable;

public final class AppMetadataCallable implements Callable {
    public final String appId;
    public final z3_2 metadataService;

    public AppMetadataCallable(z3_2 service, String appId) {
        this.metadataService = service;
        this.appId = appId;
    }

    @Override
    public final Object call() {
        z3_2 service = this.metadataService;
        String id = this.appId;
        return new le("internal.appMetadata", new v3_2(service, id));
    }
}
