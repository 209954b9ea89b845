/*
 * Reads and writes typed values in a Bundle, and rejects reads whose stored type does not fit.
 */
package app.analytics;

import android.os.Bundle;

public final class BundleUtils {

    public static Object getBundleValue(Bundle bundle, String key, Class type, Object defaultValue) {
        Object value = bundle.get(key);
        // A missing key and a key stored with null both return the default.
        if (value == null) {
            return defaultValue;
        }
        // The check allows subtypes, e.g. a stored Long requested as Number passes, while the same
        // Long requested as String throws.
        if (type.isAssignableFrom(value.getClass())) {
            return value;
        }
        throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", key, type.getCanonicalName(), value.getClass().getCanonicalName()));
    }

    /**
     * Always writes under the key "value". Double and Long keep their type, and anything else is
     * stored as its toString, so a null value throws NullPointerException.
     */
    public static void putBundleValue(Bundle bundle, Object value) {
        if (value instanceof Double) {
            bundle.putDouble("value", ((Double) value).doubleValue());
        } else if (value instanceof Long) {
            bundle.putLong("value", ((Long) value).longValue());
        } else {
            bundle.putString("value", value.toString());
        }
    }
}
