/*
 * Static helpers that turn file paths, byte counts and millisecond durations into display strings.
 */
package app.util;

import android.text.TextUtils;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class FormatUtils {
    // 返回不带后缀名的文件名；无后缀名时返回空串
    public static String getFileBaseName(String path) {
        if (TextUtils.isEmpty(path)) return "";
        File f = new File(path);
        String name = f.getName();
        if (TextUtils.isEmpty(name)) return "";
        int idx = name.lastIndexOf('.');
        // A name with no dot gives "" rather than the whole name. "a.tar.gz" gives "a.tar", and
        // ".bashrc" gives "" because the dot is at index 0.
        if (idx == -1) return "";
        return name.substring(0, idx);
    }

    public static String formatFileSize(long size) {
        // Units step by 1024. For example, 1536 gives "1.5 KB", but 1048575 rounds to "1024.0 KB"
        // because it is still below the MB threshold.
        if (size < 1024) return String.format(Locale.US, "%d B", size);
        if (size < 1024 * 1024) return String.format(Locale.US, "%.1f KB", size / 1024f);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.US, "%.1f MB", size / 1024f / 1024f);
        return String.format(Locale.US, "%.1f GB", size / 1024f / 1024f / 1024f);
    }

    public static String formatDuration(long ms) {
        // Each unit is taken from what is left after the larger ones, and leftover milliseconds
        // are dropped. For example, 3,725,000 gives "01:02:05", and 65,000 gives "01:05".
        long hours = TimeUnit.MILLISECONDS.toHours(ms);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(ms - TimeUnit.HOURS.toMillis(hours));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(ms - TimeUnit.HOURS.toMillis(hours) -
                TimeUnit.MINUTES.toMillis(minutes));
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
        }
    }
}
