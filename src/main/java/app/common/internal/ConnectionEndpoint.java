/*
 * Holds the package, bind action, bind flags and dynamic-lookup choice for one bindable service,
 * read back through package-private getters. These are the same four values that make two
 * ConnectionConfig objects equal.
 */
package app.common.internal;

public final class ConnectionEndpoint {
    /**
     * May be null when the service is found by action alone, since ConnectionConfig only limits
     * its bind intent to a package.
     */
    private final String packageName;
    private final String action;
    private final int flags;
    private final boolean useDynamicLookup;

    /**
     * The third argument is not stored. Only packageName, action, flags and useDynamicLookup are
     * kept.
     */
    public ConnectionEndpoint(String packageName, String action, boolean unused, int flags, boolean useDynamicLookup) {
        this.packageName = packageName;
        this.action = action;
        this.flags = flags;
        this.useDynamicLookup = useDynamicLookup;
    }

    final String getAction() {
        return this.action;
    }

    final int getFlags() {
        return this.flags;
    }

    final boolean usesDynamicLookup() {
        return this.useDynamicLookup;
    }

    final String getPackageName() {
        return this.packageName;
    }
}
