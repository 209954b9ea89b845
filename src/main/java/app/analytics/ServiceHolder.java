/*
 * Keeps one MeasurementRuntime reference, set in the constructor and exposed as a public final
 * field.
 */
package app.analytics;

import com.google.android.gms.measurement.internal.MeasurementRuntime;

public final class ServiceHolder {
    public final MeasurementRuntime service;

    public ServiceHolder(MeasurementRuntime service) {
        this.service = service;
    }
}
