/*
 * Exposes one string resource id from the app's R class as a constant.
 */
package app.cert;

import com.galvolix.videoslowmotion.R;

public final class ResourceIds {
    public static final int RESOURCE_ID = R.string.resource_package_anchor;
}
