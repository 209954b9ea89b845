package com.google.android.gms.common.api.internal;

import app.common.api.internal.ServiceCall;
import com.google.android.gms.common.Feature;

/**
 * Stand-in for a services-library call builder that no served jar holds under this name (the
 * build has no such class). Written from its callers, AppSetClient and ClientOperation: finally__2() starts a
 * builder; return__2 sets the features, volatile__2 the call, abstract__2 the auto-resolve flag,
 * super__2 the method key; the builder's finally__2() gives the call, which runs the ServiceCall
 * it holds.
 */
public final class COm9 implements ServiceCall {
    private final Feature[] features;
    private final ServiceCall call;
    private final boolean autoResolve;
    private final int methodKey;

    private COm9(Feature[] features, ServiceCall call, boolean autoResolve, int methodKey) {
        this.features = features;
        this.call = call;
        this.autoResolve = autoResolve;
        this.methodKey = methodKey;
    }

    public static Builder finally__2() {
        return new Builder();
    }

    @Override
    public void accept(Object service, Object callback) {
        this.call.accept(service, callback);
    }

    public static final class Builder {
        private Feature[] features;
        private ServiceCall call;
        private boolean autoResolve = true;
        private int methodKey;

        public Builder return__2(Feature... features) {
            this.features = features;
            return this;
        }

        public Builder volatile__2(ServiceCall call) {
            this.call = call;
            return this;
        }

        public Builder abstract__2(boolean autoResolve) {
            this.autoResolve = autoResolve;
            return this;
        }

        public Builder super__2(int methodKey) {
            this.methodKey = methodKey;
            return this;
        }

        public COm9 finally__2() {
            return new COm9(this.features, this.call, this.autoResolve, this.methodKey);
        }
    }
}
