/*
 * Writes debug-level Android log lines; debug only forwards to log.
 */
package logging;

import android.util.Log;

/** Debug log lines of the app. */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String message) {
        // A null message is written as the text null.
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        log(tag, message);
    }
}
