/*
 * Passes the Context and Throwable to Preconditions.checkNotNull, logs any exception from those
 * checks under the tag CrashUtils, and always returns false.
 */
package app.util2;

import android.content.Context;
import android.util.Log;

import component.Preconditions;

public final class CrashReporter {

    public static boolean reportToDropBox(Context context, Throwable t) {
        try {
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(t);
        } catch (Exception e) {
            Log.e("CrashUtils", "Error adding exception to DropBox!", e);
        }
        return false;
    }

    private static final String[] SYSTEM_PACKAGE_PREFIXES = {"android.", "com.android.", "dalvik.", "java.", "javax."};

}
