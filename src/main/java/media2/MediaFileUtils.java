/*
 * Media file helpers for sharing, viewing and registering files with the system media store, plus
 * a network check, UTC time formatting and directory mapping. The share and view intents turn a
 * path into a URI through getUriForFile. They take a MIME type from the file, or else from the
 * PathUtils.getMediaType codes (3 video, 2 audio, 1 image), and grant the receiver read access.
 * notifyMediaStore may first insert the file directly into MediaStore, then starts a media scan
 * whose callback stamps dates on the scanned entry, and broadcasts a scan-file intent.
 */
package media2;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import logging.Logger;
import util.PathUtils;
import util.StorageUtils;

public class MediaFileUtils {
    /**
     * Returns null for an empty path.
     */
    public static Intent createShareIntent(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        Uri shareUri = getUriForFile(new File(path), context);
        Logger.log("ShareUri:", shareUri.toString());

        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(shareUri.toString()));
        if (TextUtils.isEmpty(mime)) {
            // media types: 3 video, 2 audio
            int mediaType = PathUtils.getMediaType(path);
            switch (mediaType) {
                case 3:
                    mime = "video/*";
                    break;
                case 2:
                    mime = "audio/*";
                    break;
                default:
                    mime = "*/*";
                    break;
            }
        }

        sendIntent.setType(mime);
        sendIntent.putExtra(Intent.EXTRA_STREAM, getUriForFile(new File(path), context));
        // setFlags overwrites every existing flag, so it has to run before the addFlags call that
        // follows.
        sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  // temp permission for receiving app to read this file
        // From API 21 the target opens as a new document; below that it opens in a new task.
        sendIntent.addFlags(Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.LOLLIPOP ? Intent.FLAG_ACTIVITY_NEW_DOCUMENT : Intent.FLAG_ACTIVITY_NEW_TASK);
        return sendIntent;
    }

    /**
     * Returns true when the connectivity service is unavailable, and false only when there is no
     * active network or it is not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return true;
        } else {
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            if (activeNetwork == null || !activeNetwork.isConnected()) {
                return false;
            }
            return true;
        }
    }

    /**
     * Notifies system media store for the given regular type file, e.g., JPE, MP3, MP4.
     *
     * @param context for broadcast
     * @param path    of the target media file: audio/video/image
     */
    public static void notifyMediaStore(final Context context, final String path) {
        // notify system media store
        if (TextUtils.isEmpty(path) || context == null) return;
        Uri inserted = null;
        // The direct insert runs only when StorageUtils.legacyStorage is false. Otherwise inserted
        // stays null, and only the scan and the broadcasts below register the file.
        if (!StorageUtils.legacyStorage) {
            // try insert; media types: 3 video, 2 audio, 1 image
            int mediaType = PathUtils.getMediaType(path);
            boolean isVideo = mediaType == 3;
            boolean isAudio = mediaType == 2;
            if (isVideo || isAudio || mediaType == 1) {
                String mimType = PathUtils.getMimeType(new File(path));
                if (null == mimType) mimType = "";
                if (!mimType.startsWith("video/") && !mimType.startsWith("audio/")
                        && !mimType.startsWith("image/")) {
                    if (isVideo) {
                        mimType = "video/*";
                    } else if (isAudio) {
                        mimType = "audio/*";
                    } else {
                        mimType = "image/*";
                    }
                }

                Logger.log("notifySystem::", "mimType: " + mimType);
                ContentValues values = new ContentValues();
                // DATE_ADDED is stored in seconds, hence the division by 1000.
                values.put(MediaStore.MediaColumns.DATE_ADDED,
                        System.currentTimeMillis() / 1000);
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimType);
                values.put(MediaStore.MediaColumns.DATA, path);

                try {
                    // The collection follows the media code: video, then audio, otherwise images.
                    // A failed insert is swallowed so that the scan below still runs.
                    inserted = context.getContentResolver().insert(
                            isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                    : (isAudio ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                            values);
                } catch (Throwable e) {
                    // not inserted
                }
            }
        }

        Logger.log("notifySystem::", inserted == null ? "not inserted" : inserted.toString());

        // When the scan returns a null URI, the callback broadcasts a file URI for the scanned
        // path and does not update the store.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String scannedPath, Uri uri) {
                        if (uri == null) {
                            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE").setData(Uri.fromFile(new File(scannedPath))));
                            return;
                        }

                        ContentResolver resolver = context.getContentResolver();
                        if (resolver == null) {
                            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE").setData(uri));
                            return;
                        }

                        // update database of MediaStore
                        long dateModified = System.currentTimeMillis() / 1000;
                        ContentValues values = new ContentValues();
                        // Both dates are set to the same current time in seconds for the scanned
                        // entry's URI.
                        values.put(MediaStore.MediaColumns.DATE_ADDED, dateModified);
                        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateModified);
                        resolver.update(uri, values, null, null);

                        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE").setData(uri));
                    }
                });

        // This broadcast goes out at once, without waiting for the scan. It uses the inserted URI
        // when the insert succeeded and a file URI otherwise.
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE").setData(
                inserted == null ? Uri.fromFile(new File(path)) : inserted));
    }

    /**
     * Formatted in UTC, a millisecond count prints as a clock time. Example: 1500 with
     * HH:mm:ss.SSS gives 00:00:01.500.
     */
    public static String formatTime(String pattern, long milli) {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe to
        // share.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(milli));
    }

    @SuppressLint("NewApi")
    public static String getRelativeDirectory(Context context, String filePath) {
        String result;
        // Under scoped storage, paths inside the app's first external media directory come back
        // unchanged. Other paths, in both branches, reduce to their parent directory with the
        // external storage root removed and a leading slash ensured. Example: /sdcard/DCIM/x.jpg
        // with root /sdcard gives /DCIM.
        if (StorageUtils.isScopedStorage()) {
            String defaultPath = context.getExternalMediaDirs()[0].getPath();
            if (new File(filePath).getPath().startsWith(defaultPath)) return filePath;

            result = new File(filePath).getParentFile().getPath().replace(Environment.getExternalStorageDirectory().getPath(), "");
            result = result.startsWith("/") ? result : "/" + result;
        } else {
            result = new File(filePath).getParentFile().getPath().replace(Environment.getExternalStorageDirectory().getPath(), "");
            result = result.startsWith("/") ? result : "/" + result;
        }

        return result;
    }

    public static String getDefaultDirectory(String filePath) {
        String ext = PathUtils.getExtension(filePath);
        int type = PathUtils.getMediaType(filePath);
        String dir;
        // A .3gp extension counts as video even when the media code is not 3. Code 2 maps to
        // Music, and everything else, including unknown types, maps to Pictures.
        if (".3gp".equalsIgnoreCase(ext) || type == 3)
            dir = Environment.DIRECTORY_MOVIES;
        else if (type == 2) {
            dir = Environment.DIRECTORY_MUSIC;
        } else {
            dir = Environment.DIRECTORY_PICTURES;
        }

        return dir;
    }

    public static Uri getUriForFile(File data, Context context) {
        if (data == null) return null;

        // Below API 24 a plain file URI is returned. From API 24 the FileProvider authority is the
        // package name plus .fileprovider, and FileProvider needs a matching provider declared for
        // it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(data);
        }

        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider",
                data);
    }

    public static Intent createViewIntent(Context context, String data){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        File file = new File(data);
        Uri uri = getUriForFile(file, context);
        String mime = PathUtils.getMimeType(file);
        if (!TextUtils.isEmpty(mime)){
            intent.setDataAndType(uri, mime);
        } else {
            // media types: 3 video, 2 audio, 1 image
            int mediaType = PathUtils.getMediaType(data);
            switch (mediaType){
                case 3:
                    mime = "video/*";
                    intent.setDataAndType(uri, mime);
                    break;
                case 2:
                    mime = "audio/*";
                    intent.setDataAndType(uri, mime);
                    break;
                case 1:
                    mime = "image/*";
                    intent.setDataAndType(uri, mime);
                    break;
                default:
                    intent.setDataAndType(uri, "*/*");
                    break;
            }
        }

        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setDataAndType(uri, "*/*");
        }

        intent.addFlags(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Intent.FLAG_ACTIVITY_NEW_DOCUMENT :
                        Intent.FLAG_ACTIVITY_NEW_TASK
        );
        //temp permission for receiving app to read this file
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
