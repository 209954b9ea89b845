package app.util2;

import android.os.Build;

/**
 * A utility class which checks for the current device version and returns booleans if the current device is of the requested api level is or above.
 *
 */
public final class VersionChecks {

    /**
     * Returns true on every device. No API level is checked, and the same holds for the other
     * isAlways* methods.
     */
    public static boolean isAlwaysSupported() { return true; }

    /**
     * SDK_INT is fixed while the process runs, so each result never changes after the first call.
     */
    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
    public static boolean isAlwaysTrue() { return true; }
    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAlwaysAvailable() {
        return true;
    }

    public static boolean isAtLeastNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAlwaysEnabled() {
        return true;
    }

    public static boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isAtLeastKitKatWatch() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    }

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }



}
