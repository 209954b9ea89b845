/*
 * Helpers for showing media and links. getTitle looks up a file's title in the content provider
 * that matches its path, and uses the file name when no URI, row or title is found or the query
 * throws. formatTime renders a millisecond value as text in UTC. openUrl starts a view activity
 * for a link.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import util.PathUtils;

public class ContentUtils {

    public static String getTitle(Context context, String path) {
        int mediaType = 0;
        // A null or empty path gives an empty title without touching the resolver.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // With no Context there is no resolver, so the path itself serves as the title.
        if (context == null) {
            return path;
        }
        String title = null;
        String[] projection = {"title"};
        if (PathUtils.isMediaFile(path)) {
            mediaType = PathUtils.getMediaType(path);
        }
        if (mediaType == 1 || mediaType == 2 || mediaType == 3) {
            projection = new String[]{"title"};
        }
        // A path with no matching content URI skips the query and goes straight to the file name.
        Uri contentUri = PathUtils.getContentUri(path);
        if (contentUri == null) {
            return PathUtils.getFileName(path);
        }
        Cursor cursor = null;
        try {
            // Matches rows whose _data column equals the full path and reads column 0 of the first
            // row only.
            cursor = context.getContentResolver().query(contentUri, projection, "_data=?", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                title = cursor.getString(0);
            }
        } catch (Exception e) {
            // Falls back to the file name below.
        } finally {
            // Closing in finally releases the cursor even when the query or read throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return TextUtils.isEmpty(title) ? PathUtils.getFileName(path) : title;
    }

    public static String formatTime(String pattern, long time) {
        // Formatted in UTC, a millisecond count reads as elapsed time: 90000 with "mm:ss" gives "01:30"
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(time);
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // From API 21 the link opens as a new document, and on older versions it opens in a
            // new task.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Failures here, such as no app able to handle the URL, are caught and printed rather
            // than thrown to the caller.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
