package pm;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Hands out the package manager of a context.
 */
public final class PackageManagerProvider {
    private PackageManagerProvider() {
    }

    public static PackageManager getPackageManager(Context context) {
        return context.getPackageManager();
    }
}
