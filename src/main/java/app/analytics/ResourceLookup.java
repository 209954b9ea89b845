/*
 * Finds which package holds the app's resources and reads string resources from it by name.
 */
package app.analytics;

import android.content.Context;
import android.content.res.Resources;

import app.cert.ResourceIds;

public final class ResourceLookup {
    public static String getPackageName(Context context) {
        Resources resources = context.getResources();
        try {
            // Uses the package that owns a known resource ID, and falls back to the context's own
            // package when that ID is not found.
            return resources.getResourcePackageName(ResourceIds.RESOURCE_ID);
        } catch (Resources.NotFoundException unused) {
            return context.getPackageName();
        }
    }

    public static final String getStringResource(String name, Resources resources, String packageName) {
        int identifier = resources.getIdentifier(name, "string", packageName);
        // getIdentifier returns 0 when no string of that name exists, which maps to null here.
        if (identifier == 0) {
            return null;
        }
        try {
            return resources.getString(identifier);
        } catch (Resources.NotFoundException unused) {
            return null;
        }
    }
}
