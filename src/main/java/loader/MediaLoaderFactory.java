package loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

/**
 * Cursor loaders over the MediaStore video (media type 0) and audio (media type 1) collections.
 */
public final class MediaLoaderFactory {

    /** Video columns as the video list reads them: 0 title, 4 file path, 9 id. */
    private static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media._ID
    };

    /** Audio columns as the audio list reads them: 0 title, 1 file path, 9 id. */
    private static final String[] AUDIO_PROJECTION = {
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media._ID
    };

    private MediaLoaderFactory() {
    }

    /**
     * filter narrows the rows to titles or file names that contain it; null or "" lists all.
     * sortOrder is a MediaStore ORDER BY, null for the provider's default.
     */
    public static Loader<Cursor> create(Context context, String filter, int mediaType, String sortOrder) {
        Uri uri = mediaType == 1 ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = mediaType == 1 ? AUDIO_PROJECTION : VIDEO_PROJECTION;

        String selection = null;
        String[] selectionArgs = null;
        if (!TextUtils.isEmpty(filter)) {
            selection = MediaStore.MediaColumns.TITLE + " LIKE ? OR " + MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?";
            selectionArgs = new String[]{"%" + filter + "%", "%" + filter + "%"};
        }
        return new CursorLoader(context, uri, projection, selection, selectionArgs, sortOrder);
    }
}
