package com.google.android.gms.measurement.internal;

/**
 * Stand-in for a measurement-library component that knows app metadata; no served jar holds it
 * (the measurement library is not in the build). AppMetadataCallable only passes it on.
 */
public class MetadataService {
}
