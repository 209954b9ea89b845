package app.analytics;

import com.google.android.gms.measurement.internal.g4_2;

public final class ServiceHolder {
    /**
     * Set once in the constructor and never replaced afterwards.
     */
    public final g4_2 service;

    public ServiceHolder(g4_2 service) {
        this.service = service;
    }
}
