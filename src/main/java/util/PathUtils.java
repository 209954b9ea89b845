package util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * File path helpers shared by the picker, players, conversion and report screens.
 * Media types: 1 image, 2 audio, 3 video, 0 anything else.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /** The absolute file path a file:, plain-path or MediaStore content: Uri stands for; null when unknown. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(scheme) || context == null) return null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // no _data column: the path is unknown
        } finally {
            closeQuietly(cursor);
        }
        return null;
    }

    public static String getFileName(String path) {
        if (path == null) return null;
        return new File(path).getName();
    }

    /** The extension with its leading dot (".mp4"), or "" when the name has none. */
    public static String getExtension(String path) {
        if (path == null) return "";
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /** The MIME type from the file's extension, null when unknown. */
    public static String getMimeType(File file) {
        String ext = getExtension(file.getPath());
        if (ext.isEmpty()) return null;
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1).toLowerCase(Locale.US));
    }

    /** 1 image, 2 audio, 3 video, 0 other. */
    public static int getMediaType(String path) {
        String mime = path == null ? null : getMimeType(new File(path));
        if (mime == null) return 0;
        if (mime.startsWith("image/")) return 1;
        if (mime.startsWith("audio/")) return 2;
        if (mime.startsWith("video/")) return 3;
        return 0;
    }

    public static int getFileType(String path) {
        return getMediaType(path);
    }

    public static boolean isMediaFile(String path) {
        return getMediaType(path) != 0;
    }

    /** The MediaStore collection that holds a file of this path's media type, null for other files. */
    public static Uri getContentUri(String path) {
        switch (getMediaType(path)) {
            case 1:
                return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            case 2:
                return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            case 3:
                return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            default:
                return null;
        }
    }

    /** A GET_CONTENT intent for openable files; the caller sets the type. */
    public static Intent createPickerIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /** A task's display key: the output file's name. */
    public static String toKey(String name) {
        return TextUtils.isEmpty(name) ? name : getFileName(name);
    }

    public static void deleteFile(String path) {
        if (path == null) return;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }
}
