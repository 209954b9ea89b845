package util;

import android.os.Build;
import android.os.Environment;

/** Storage model of the running platform. */
public final class StorageUtils {

    /** Runtime permissions apply (API 23 and later). */
    public static final boolean requiresRuntimePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static final boolean REQUIRES_RUNTIME_PERMISSION = requiresRuntimePermission;
    /** Scoped storage applies (API 29 and later). */
    public static final boolean scopedStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    /** Files are published by path alone, without a MediaStore insert. */
    public static final boolean legacyStorage = !scopedStorage;
    public static final boolean isAtLeastS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;

    private StorageUtils() {
    }

    public static boolean hasScopedStorage() {
        return scopedStorage;
    }

    public static boolean isScopedStorage() {
        return scopedStorage;
    }

    public static boolean usesScopedStorage() {
        return scopedStorage;
    }

    public static boolean isExternalStorageEmulated() {
        return Environment.isExternalStorageEmulated();
    }
}
