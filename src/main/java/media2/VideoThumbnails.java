package media2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.ffmpeg.FfmpegCommand;
import app.ffmpeg.FfmpegManager;
import app.ffmpeg.MediaInfo;
import app.ffmpeg.ShellObserver;
import res.StringIds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to create video thumbnails.
 */
public class VideoThumbnails {
    /**
     * Seeks to 10% of duration. The value reaches formatTime, which reads it as milliseconds, so
     * 60000 gives 6000, formatted as 00:00:06.000.
     */
    private static Bitmap fetchThumbnailAtPercent(Context context, String path, long duration, int width, int height) {
        long timeMs = Math.round(10.0f * duration / 100);
        return extractFrameWithFfmpeg(context, path, timeMs, width, height);
    }

    /**
     * Get the thumbnail of a media file.
     * Requires FFmpeg exists
     *
     * @param context  context
     * @param path     file path
     * @param duration duration of the media file.
     * @param width    target thumbnail width, if 0 or negative, the original thumbnail will be returned.
     * @param height   target thumbnail height, if 0 or negative, the original thumbnail will be returned.
     * @return thumbnail, maybe null
     */
    public static Bitmap getThumbnail(Context context, String path, long duration, int width, int height) {
        // Returns null for an empty path. The retriever's representative frame is tried first and
        // scaled. FFmpeg is used only when no frame is found and duration is positive; otherwise
        // the result is null.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Bitmap frame = retrieveFrame(path, -1);// negative time: any representative frame
        if (frame == null && duration > 0) {
            frame = fetchThumbnailAtPercent(context, path, duration, width, height);
        } else if (frame != null) { // scale thumbnail to expected size
            frame = BitmapUtils.scaleBitmap(frame, width, height);
        }
        return frame;
    }

    /**
     * Any RuntimeException from the retriever yields null, and the retriever is released on every
     * path.
     */
    private static Bitmap retrieveFrame(String path, long us) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(path);
            bitmap = retriever.getFrameAtTime(us);
        } catch (RuntimeException ex) {
            // ignore, may triggered by (IllegalArgumentException)
            // setDataSource(), getFrameAtTime()
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                // ignore
            }
        }

        return bitmap;
    }

    /**
     * Execute FFmpeg command.
     *
     * @param context context
     * @param command ffmpeg command object
     * @param resp    interface used to response whether the command is successful
     * @return result code of the command, or 1 if it could not be run.
     */
    public static int runFFmpegCommand(Context context, FfmpegCommand command, ShellObserver resp) {
        if (context == null) {
            throw new IllegalArgumentException("context should not be null");
        }
        // Any throwable, including a failure to get the manager, is reported as result 1 both to
        // the observer and to the caller.
        try {
            return FfmpegManager.getInstance(context).execute(command, resp);
        } catch (Throwable e) {
            if (null != resp) {
                resp.onEnd(1);
            }
            return 1;
        }
    }

    /**
     * Callback to return the thumbnail information.
     */
    public interface ThumbnailCallback {
        /**
         * Return the gotten media infos.
         *
         * @param mediaInfos the parameters that will not be null and not be empty.
         */
        void onThumbnailsReady(MediaInfo... mediaInfos);

        /**
         * If any error occurs.
         */
        void onThumbnailsFailed();
    }

    /**
     * Generate thumbnails for the given paths asynchronously. Show a dialog while generating.
     *
     * <b>Warning: The paths should not be null; The paths.length must be positive!</b>
     * <br><br>
     * <pre><code>
     * VideoThumbnails.generateThumbnails(this, new VideoThumbnails.ThumbnailCallback() {
     *     public void onThumbnailsReady(MediaInfo... media) {
     *        // do sth with these right informations
     *     }
     *
     *     public void onThumbnailsFailed() {
     *        // do sth when errors
     *     }
     * }, "/sdcard/multiple.mp3", "/sdcard/multiple.mp4");
     * </code></pre>
     *
     * @param activity to show dialog and run in a new thread.
     * @param callback to tell caller what media show know
     * @param paths    (local) paths of the media files to get media infos and generate thumbnails
     *                 for the video medias.
     */
    public static void generateThumbnails(final Activity activity,
                                          final ThumbnailCallback callback, final String... paths) {
        // Arguments are validated before the dialog is created, so invalid input shows no dialog.
        if (activity == null) {
            throw new IllegalArgumentException("activity should not be null");
        }

        if (paths == null || paths.length == 0) {
            throw new IllegalArgumentException("paths should not be null or empty");
        }

        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(paths.length == 1 ?
                StringIds.singleFileMessage : StringIds.multipleFilesMessage));
        dialog.setCancelable(false);
        dialog.setTitle(null);
        // Showing a dialog on a finishing activity would fail, so it is skipped in that case.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }

        final int count = paths.length;
        // The worker thread fills this list, and ThumbnailDelivery reads it on the main thread
        // after the task posts it.
        final List results = new ArrayList<MediaInfo>();
        ThumbnailTask task = new ThumbnailTask(activity, count, paths, results, mainHandler, callback, dialog);
        // A plain thread with no cancellation. Because the dialog cannot be cancelled, the user
        // waits until the task finishes.
        new Thread(task).start();
    }

    /**
     * timeMs is in milliseconds. Multiplying by 1000 gives the microseconds that getFrameAtTime
     * expects, and the FFmpeg fallback formats the raw value as milliseconds.
     */
    public static Bitmap getVideoThumbnail(Context context, String path, long timeMs, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        Bitmap bitmap = retrieveFrame(path, timeMs * 1000);
        // A zero-size frame counts as a failure. Scaling happens only when both bounds are
        // positive.
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            bitmap = extractFrameWithFfmpeg(context, path, timeMs, width, height);
        } else if (width > 0 && height > 0) {
            bitmap = BitmapUtils.scaleBitmap(bitmap, width, height);
        }
        return bitmap;
    }

    private static Bitmap extractFrameWithFfmpeg(Context context, String path, long timeMs, int width, int height) {
        if (context == null) {
            throw new IllegalArgumentException("context = null");
        }

        Bitmap bitmap = null;
        // Every call writes to this one fixed file, so calls must not overlap. The -y flag
        // overwrites any leftover file.
        String outFile = new File(context.getFilesDir(), "vidthumb.jpg").getPath();
        FfmpegCommand.Builder builder = new FfmpegCommand.Builder();
        builder.addFlag("-y");
        // A non-positive time becomes 1000 ms, which formats as 00:00:01.000.
        builder.addOption("-ss", MediaFileUtils.formatTime("HH:mm:ss.SSS", timeMs > 0 ? timeMs: 1000 /* 1sec */) + "");
        builder.addOption("-i", path);
        // Exactly one video frame is written to the output image.
        builder.addOption("-vsync", "0");
        builder.addOption("-frames:v", "1");
        builder.addOption("-strict", "experimental");
        builder.addRaw(outFile);
        FfmpegCommand command = builder.build();
        // The result code is ignored. A failed run shows up as a missing file, and the resulting
        // FileNotFoundException is caught below, so the method returns null.
        runFFmpegCommand(context, command, new ShellObserver());
        try {
            bitmap = BitmapUtils.decodeSampledFile(outFile, width, height);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The output file is deleted whether or not decoding succeeded.
            new File(outFile).delete();
        }

        return bitmap;
    }
}
