package app.cert;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Tells whether the services app is installed, enabled and at least a given version.
 * 0 means available, 1 missing, 2 too old, 3 disabled.
 */
public class ApiAvailability {
    public static final String SERVICES_PACKAGE = "com.google.android.gms";
    /**
     * The lowest services version a client asks for unless it names its own.
     */
    public static final int MIN_APK_VERSION = 12451000;
    /**
     * Sent with every service request as the client's version.
     */
    public static final int CLIENT_VERSION = MIN_APK_VERSION;
    private static final ApiAvailability instance = new ApiAvailability();

    ApiAvailability() {
    }

    public static ApiAvailability getInstance() {
        return instance;
    }

    public int checkAvailability(Context context, int minApkVersion) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(SERVICES_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
        if (packageInfo.versionCode < minApkVersion) {
            return 2;
        }
        if (packageInfo.applicationInfo != null && !packageInfo.applicationInfo.enabled) {
            return 3;
        }
        return 0;
    }

    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return checkAvailability(context, minApkVersion);
    }
}
