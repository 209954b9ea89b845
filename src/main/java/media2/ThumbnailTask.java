/*
 * Background job that probes each media path with the FFmpeg manager and keeps only entries that
 * have video or audio and a positive duration. Results collect in the shared list, then a
 * ThumbnailDelivery is posted to the handler. Any Throwable posts onThumbnailsFailed instead. The
 * finally block dismisses the progress dialog unless the activity is finishing.
 */
package media2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import java.util.List;

import app.ffmpeg.FfmpegManager;
import app.ffmpeg.MediaInfo;

class ThumbnailTask implements Runnable {

    final ProgressDialog dialog;
    final Activity activity;
    final String[] paths;
    final int count;
    final List results;
    final Handler handler;
    final VideoThumbnails.ThumbnailCallback callback;


    ThumbnailTask(Activity activity, int count, String[] paths, List results, Handler handler,
                  VideoThumbnails.ThumbnailCallback callback, ProgressDialog dialog) {
        this.activity = activity;
        this.count = count;
        this.paths = paths;
        this.results = results;
        this.handler = handler;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            FfmpegManager ffmpegManager = FfmpegManager.getInstance(activity);
            // Only the first count paths are probed, so count must not exceed paths.length.
            for (int i = 0; i < count; ++i) {
                MediaInfo media = new MediaInfo(paths[i]);
                ffmpegManager.probeClip(media);
                if ((media.hasVideo() || media.hasAudio()) && media.durationMs > 0) {
                    results.add(media);
                }
            }
            // Because of this placeholder, onThumbnailsReady always gets at least one entry, and
            // here that entry has an empty path.
            if (results.isEmpty()) {
                // add an empty info into result to echo current results are empty
                results.add(new MediaInfo(""));
            }

            // The callback runs on the handler's thread and reads this same results list there.
            handler.post(new ThumbnailDelivery(this));
        } catch (Throwable e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onThumbnailsFailed();
                    }
                }
            });
        } finally {
            if (!activity.isFinishing())
                dialog.dismiss();
        }
    }


}
