/*
 * Posted to the handler to pass a finished task's MediaInfo results to its callback as an array;
 * it does nothing when there is no callback.
 */
package media2;

import app.ffmpeg.MediaInfo;

class ThumbnailDelivery implements Runnable {
    final ThumbnailTask task;

    ThumbnailDelivery(ThumbnailTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onThumbnailsReady(
                    (MediaInfo[]) task.results.toArray(new MediaInfo[task.results.size()]));
        }
    }
}
