package com.google.android.gms.internal.measurement;

import java.util.concurrent.Callable;

/**
 * Stand-in for a measurement-library named callable that no served jar holds (the measurement
 * library is not in the build). Written from AppMetadataCallable: a name and the callable it
 * stands for.
 */
public final class NamedCallable {
    private final String name;
    private final Callable<?> callable;

    public NamedCallable(String name, Callable<?> callable) {
        this.name = name;
        this.callable = callable;
    }
}
