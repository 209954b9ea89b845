package app.common.internal;

import android.content.Context;
import android.content.Intent;

import component.Preconditions;

/**
 * Identifies one bound service: the bind action, the package that serves it, the bind flags and
 * whether it was looked up dynamically. Equal configs share one binding.
 */
final class ConnectionConfig {
    private final String action;
    private final String packageName;
    private final int flags;
    private final boolean useDynamicLookup;

    ConnectionConfig(String action, String packageName, int flags, boolean useDynamicLookup) {
        Preconditions.checkNotNull(action);
        this.action = action;
        this.packageName = packageName;
        this.flags = flags;
        this.useDynamicLookup = useDynamicLookup;
    }

    /**
     * The Intent that binds this service: the action, limited to the serving package.
     */
    final Intent getBindIntent(Context context) {
        return new Intent(this.action).setPackage(this.packageName);
    }

    final int getFlags() {
        return this.flags;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectionConfig)) {
            return false;
        }
        ConnectionConfig other = (ConnectionConfig) obj;
        return ObjectUtils.equal(this.action, other.action) && ObjectUtils.equal(this.packageName, other.packageName)
                && this.flags == other.flags && this.useDynamicLookup == other.useDynamicLookup;
    }

    @Override
    public final int hashCode() {
        return ObjectUtils.hashCode(this.action, this.packageName, this.flags, this.useDynamicLookup);
    }

    @Override
    public final String toString() {
        return this.action + " on " + this.packageName;
    }
}
