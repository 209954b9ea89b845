/*
 * Looks up string resources by name within the package that owns a fixed resource id.
 */
package app.common.internal;

import android.content.Context;
import android.content.res.Resources;

import app.cert.ResourceIds;
import component.Preconditions;

public class StringResolver {
    private final String packageName;
    private final Resources resources;

    public StringResolver(Context context) {
        Preconditions.checkNotNull(context);
        resources = context.getResources();
        packageName = resources.getResourcePackageName(ResourceIds.RESOURCE_ID);
    }

    public String getStringByName(String name) {
        int identifier = resources.getIdentifier(name, "string", packageName);
        // Zero means no string of that name exists, so callers get null instead of an exception.
        if (identifier == 0) {
            return null;
        }
        return resources.getString(identifier);
    }
}
