package com.google.android.gms.common.api.internal;

import app.common.api.internal.ServiceCall;
import com.google.android.gms.common.Feature;

/**
 * Stand-in for the services library's TaskApiCall, whose served class runs only the library's own
 * clients and task sources, not the app's ServiceCall and ApiClient; its builder's names are kept.
 * Written from its callers, AppSetClient and ClientOperation: builder() starts a builder;
 * setFeatures sets the features, run the call, setAutoResolveMissingFeatures the auto-resolve
 * flag, setMethodKey the method key; the builder's build() gives the call, which runs the
 * ServiceCall it holds.
 */
public final class ApiCall implements ServiceCall {
    private final Feature[] features;
    private final ServiceCall call;
    private final boolean autoResolve;
    private final int methodKey;

    private ApiCall(Feature[] features, ServiceCall call, boolean autoResolve, int methodKey) {
        this.features = features;
        this.call = call;
        this.autoResolve = autoResolve;
        this.methodKey = methodKey;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void accept(Object client, Object callback) {
        this.call.accept(client, callback);
    }

    public static final class Builder {
        private Feature[] features;
        private ServiceCall call;
        private boolean autoResolve = true;
        private int methodKey;

        public Builder setFeatures(Feature... features) {
            this.features = features;
            return this;
        }

        public Builder run(ServiceCall call) {
            this.call = call;
            return this;
        }

        public Builder setAutoResolveMissingFeatures(boolean autoResolve) {
            this.autoResolve = autoResolve;
            return this;
        }

        public Builder setMethodKey(int methodKey) {
            this.methodKey = methodKey;
            return this;
        }

        public ApiCall build() {
            return new ApiCall(this.features, this.call, this.autoResolve, this.methodKey);
        }
    }
}
