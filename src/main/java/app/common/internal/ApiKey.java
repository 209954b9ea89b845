/*
 * Identifies an API's options by an optional name: two keys are equal exactly when their names are
 * equal, and toBundle exports the name under the "api" key.
 */
package app.common.internal;

import android.os.Bundle;

import app.common.api.ApiDefinition;

public class ApiKey implements ApiDefinition.Options {
    /**
     * Builder exposes no setter, so this key and every built key have a null name; such keys are
     * all equal and hash to 31.
     */
    public static final ApiKey DEFAULT_KEY = builder().build();

    private final String name;

    private ApiKey(String name) {
        this.name = name;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApiKey)) {
            return false;
        }
        ApiKey apiKey = (ApiKey) obj;
        return ObjectUtils.equal(name, apiKey.name);
    }

    @Override
    public final int hashCode() {
        return ObjectUtils.hashCode(name);
    }

    public static class Builder {
        private String name;

        private Builder() {
        }

        public ApiKey build() {
            return new ApiKey(name);
        }
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (name != null)
            bundle.putString("api", name);
        return bundle;
    }
}
