/*
 * Wraps Android Base64 encoding and returns null for null input. The URL-safe variant emits a
 * single line with no padding characters.
 */
package app.util2;

import android.util.Base64;

/**
 * Encodes data in base64.
 */
public final class Base64Utils {
    public static String encodeBase64(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static String encodeBase64UrlSafe(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
