package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsCompat {

    /**
     * Always throws: world-readable shared preferences are not supported here.
     */
    @Deprecated
    public static void failWorldReadable(Context context, SharedPreferences.Editor editor, String name) {
        // This never returns, so callers must not rely on anything after it.
        throw new IllegalStateException("world-readable shared preferences should only be used by apk");
    }

}
