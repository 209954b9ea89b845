package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the measurement-library runtime object; no served jar holds it (the measurement
 * library is not in the build). ServiceHolder only keeps it.
 */
public class MeasurementRuntime {
}
