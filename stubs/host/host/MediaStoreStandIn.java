// Part of the app's host (not a test): a device's MediaStore provider (authority "media"), which
// Robolectric lacks. It keeps the rows the media scanner would write in one SQLite table and
// answers queries, inserts, updates and deletes on the video, audio and image collections and on
// single items. scan() registers the media files of a folder the way the media scanner would.
package host;

import android.media.MediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaStoreStandIn extends ContentProvider {

    /** The extensions a device knows, with their MIME types. */
    private static final Map<String, String> MIME_TYPES = new LinkedHashMap<>();

    static {
        for (String ext : new String[]{"mp4", "m4v", "3gp", "mkv", "webm", "mov", "avi", "flv"}) {
            MIME_TYPES.put(ext, ext.equals("mkv") ? "video/x-matroska" : ext.equals("mov") ? "video/quicktime"
                    : ext.equals("avi") ? "video/x-msvideo" : ext.equals("flv") ? "video/x-flv"
                    : ext.equals("3gp") ? "video/3gpp" : ext.equals("m4v") ? "video/mp4" : "video/" + ext);
        }
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("m4a", "audio/mp4");
        MIME_TYPES.put("aac", "audio/aac");
        MIME_TYPES.put("ogg", "audio/ogg");
        MIME_TYPES.put("opus", "audio/opus");
        MIME_TYPES.put("wav", "audio/x-wav");
        MIME_TYPES.put("flac", "audio/flac");
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("gif", "image/gif");
    }

    private SQLiteDatabase db;
    /** The Uri of each scanned file, by file name. */
    private final Map<String, Uri> scanned = new LinkedHashMap<>();

    /**
     * Registers the provider and the device's MIME types and grants the storage permissions, as on
     * a device where the user has allowed them.
     */
    public static MediaStoreStandIn install(Application app) {
        MimeTypeMap map = MimeTypeMap.getSingleton();
        for (Map.Entry<String, String> e : MIME_TYPES.entrySet()) {
            shadowOf(map).addExtensionMimeTypeMapping(e.getKey(), e.getValue());
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    /** Adds a row for each media file under the folder; returns how many were added. */
    public int scan(File folder) {
        int count = 0;
        File[] files = folder.listFiles();
        if (files == null) {
            return 0;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                count += scan(file);
            } else if (scanFile(file) != null) {
                count++;
            }
        }
        return count;
    }

    /** Adds a row for one media file, with what ffprobe reports; null for other files. */
    public Uri scanFile(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = dot < 0 ? null : MIME_TYPES.get(name.substring(dot + 1).toLowerCase(Locale.US));
        if (mime == null) {
            return null;
        }
        String collection = mime.startsWith("video/") ? "video" : mime.startsWith("audio/") ? "audio" : "images";
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("title", name.substring(0, dot));
        values.put("mime_type", mime);
        values.put("_size", file.length());
        values.put("date_added", file.lastModified() / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        probe(file, values);
        if (values.containsKey("duration")) {
            // the device's media reader knows the file's length too
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getAbsolutePath()),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(values.getAsLong("duration")));
        }
        Uri uri = insert(Uri.parse("content://media/external/" + collection + "/media"), values);
        scanned.put(name, uri);
        return uri;
    }

    /** The Uri that scan() gave the file of that name, or null. */
    public Uri uriOf(String name) {
        return scanned.get(name);
    }

    /** duration (ms), width and height as ffprobe reads them; left out when it can't. */
    static void probe(File file, ContentValues values) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=duration:stream=width,height", "-of", "default=nw=1", file.getAbsolutePath())
                    .redirectErrorStream(true).start();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    String[] kv = line.split("=", 2);
                    if (kv.length < 2 || kv[1].equals("N/A")) {
                        continue;
                    }
                    if (kv[0].equals("duration")) {
                        values.put("duration", (long) (Double.parseDouble(kv[1]) * 1000));
                    } else if ((kv[0].equals("width") || kv[0].equals("height")) && !values.containsKey(kv[0])) {
                        values.put(kv[0], Integer.parseInt(kv[1]));
                    }
                }
            }
            p.waitFor();
        } catch (Exception e) {
            // no ffprobe: the row has no duration or size
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                + " _display_name TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " duration INTEGER, width INTEGER, height INTEGER, artist TEXT, album TEXT, album_id INTEGER,"
                + " is_music INTEGER, media_type INTEGER, relative_path TEXT, is_pending INTEGER DEFAULT 0)");
        return true;
    }

    /** media_type of the collection in the Uri: 1 image, 2 audio, 3 video, 0 for all files. */
    private static int mediaType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.contains("video")) return 3;
        if (segments.contains("audio")) return 2;
        if (segments.contains("images")) return 1;
        return 0;
    }

    /** The Uri's own condition (collection, and the id of a single item), joined with the caller's. */
    private static String where(Uri uri, String selection, List<String> args, String[] selectionArgs) {
        List<String> parts = new ArrayList<>();
        int type = mediaType(uri);
        if (type != 0) {
            parts.add("media_type = ?");
            args.add(String.valueOf(type));
        }
        String last = uri.getLastPathSegment();
        if (last != null && TextUtils.isDigitsOnly(last)) {
            parts.add("_id = ?");
            args.add(last);
        }
        if (!TextUtils.isEmpty(selection)) {
            parts.add("(" + selection + ")");
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
        }
        return parts.isEmpty() ? null : TextUtils.join(" AND ", parts);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, args, selectionArgs);
        Cursor cursor = db.query("files", projection, where, args.toArray(new String[0]), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("media_type", mediaType(uri));
        long id = db.insert("files", null, row);
        Uri inserted = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(inserted, null);
        return inserted;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        int count = db.delete("files", where(uri, selection, args, selectionArgs), args.toArray(new String[0]));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        int count = db.update("files", values, where(uri, selection, args, selectionArgs), args.toArray(new String[0]));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
