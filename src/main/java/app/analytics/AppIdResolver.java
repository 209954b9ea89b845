/*
 * Finds string values by key. findMatchingValue scans parallel key and value arrays. getAppId
 * reads the google_app_id string resource from a package chosen through ResourceLookup.
 */
package app.analytics;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import component.Preconditions;

public final class AppIdResolver {

    public static String findMatchingValue(String key, String[] keys, String[] values) {
        int i = 0;
        Preconditions.checkNotNull(keys);
        Preconditions.checkNotNull(values);
        // Only the shorter length is scanned, e.g. 3 keys and 2 values compare just the first 2
        // keys.
        int min = Math.min(keys.length, values.length);
        while (i < min) {
            String candidate = keys[i];
            // A null key matches a null entry, and the first match wins over later duplicates.
            if ((key == null && candidate == null) || (key != null && key.equals(candidate))) {
                return values[i];
            }
            i++;
        }
        return null;
    }

    /**
     * The second parameter is not read.
     */
    public static String getAppId(Context context, String unusedName, String packageName) {
        Preconditions.checkNotNull(context);
        Resources resources = context.getResources();
        // A null or empty package name is replaced by the package that ResourceLookup resolves for
        // the context.
        if (TextUtils.isEmpty(packageName)) {
            packageName = ResourceLookup.getPackageName(context);
        }
        // Null when the package has no google_app_id string.
        return ResourceLookup.getStringResource("google_app_id", resources, packageName);
    }
}
