package app.common.internal;

public final class PermissionInfo {
    private final String packageName;
    private final String hash;
    private final int flags;
    private final boolean allowed;

    /**
     * The third argument is not stored. Only packageName, hash, flags and allowed are kept.
     */
    public PermissionInfo(String packageName, String hash, boolean unused, int flags, boolean allowed) {
        this.packageName = packageName;
        this.hash = hash;
        this.flags = flags;
        this.allowed = allowed;
    }

    final String getHash() {
        return this.hash;
    }

    final int getFlags() {
        return this.flags;
    }

    final boolean isAllowed() {
        return this.allowed;
    }

    final String getPackageName() {
        return this.packageName;
    }
}
